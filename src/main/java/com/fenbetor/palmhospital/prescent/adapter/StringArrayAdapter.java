/*
 * Lists strings, one per row, and forwards a touch on a row to itemClick with the adapter's data
 * and that row's position. Each new row gets a Holder that keeps its text view, and the Holder is
 * read back from the view tag when the row is reused.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.palmhospital.R;

import java.util.List;

public class StringArrayAdapter extends ListAdapter<String> {

	public StringArrayAdapter(Context context, List<String> mData) {
		super(context, mData);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_simple_right_icon_text,
					parent, false);

			Holder holder = new Holder(convertView);
			convertView.setTag(holder);
		}
		// The touch listener is set each time, so a reused view reports its current position.
		convertView.setOnTouchListener(new OnTouchListenerImp(convertView, new CallBackInterface<View>() {

			@Override
			public void callBack(View v) {
				itemClick(mData, position);
			}
		}));
		Holder holder = (Holder) convertView.getTag();
		holder.setData(getItem(position));
		return convertView;
	}

	/**
	 * Empty hook that a subclass overrides to react to a touch; it receives the whole list and the
	 * index of the touched row.
	 */
	public void itemClick(List<String> mData, int position) {
		
	}

	class Holder {

		TextView labelTxt;

		public Holder(View view) {
			labelTxt = (TextView) view.findViewById(R.id.text1);
		}

		public void setData(String item) {
			// Appending an empty string turns a null item into the text null instead of passing
			// null to setText.
			labelTxt.setText(item + "");
		}
	}

}
