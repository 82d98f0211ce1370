/*
 * Shows setting entries as icon-and-label rows and reports taps to the callback given to the
 * constructor, passing the tapped row's position. The touch listener is attached only when a row
 * is inflated, so it reads the position from the row's Holder, which getView updates on every
 * bind.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.CommonBean;

import java.util.List;

public class SettingAdapter extends ListAdapter<CommonBean>{
	private CallBackInterface<Integer> mItemClick;
	public SettingAdapter(Context context, List<CommonBean> mData,CallBackInterface<Integer> itemClick) {
		super(context, mData);
		mItemClick = itemClick;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_simple_icon_text_icon, parent,false);
			final Holder holder = new Holder(convertView);
			convertView.setTag(holder);
			convertView.setOnTouchListener(new OnTouchListenerImp(convertView, new CallBackInterface<View>() {
				@Override
				public void callBack(View view) {
					// recycled views report the position they are currently bound to
					mItemClick.callBack(holder.position);
				}
			}));
		}
		Holder holder = (Holder)convertView.getTag();
		// Must run on every bind, not only on inflate, because the touch listener created above
		// reads this field.
		holder.position = position;
		holder.setData(getItem(position));
		return convertView;
	}
	
	class Holder {
		int position = 0;

		@AFWInjectView(id = R.id.icon_img_left)
		private ImageView imageViewLeft;
		@AFWInjectView(id = R.id.label_txt)
		private TextView labelTxt;

		public Holder(View view) {
			AFWInjector.getInstance().injectView(this, view);
		}

		public void setData(CommonBean setting) {
			imageViewLeft.setImageResource(setting.getIcon());
			// Concatenating with an empty string turns the content into text, so a null content
			// shows as the word null instead of throwing.
			labelTxt.setText(""+setting.getContent());
		}
	}
}
