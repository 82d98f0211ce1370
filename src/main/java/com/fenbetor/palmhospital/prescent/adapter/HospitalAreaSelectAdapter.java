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

/**
 * 类名                ：HospitalAreaSelectAdapter
 * 包名                ：com.fenbetor.palmhospital.prescent.adapter
 * 描述                ：选择城市区域Adapter
 */
public class HospitalAreaSelectAdapter extends ListAdapter<String> {
    public HospitalAreaSelectAdapter(Context context, List<String> mData) {
        super(context, mData);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflate and attach a Holder only for a new view. Recycled views already carry their
        // Holder in the tag; the touch listener is set each time, for the row's current position.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_simple_right_icon_text, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        convertView.setOnTouchListener(new OnTouchListenerImp(convertView, new CallBackInterface<View>() {
            @Override
            public void callBack(View args) {
                itemClick(mData, position);
            }
        }));
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position));
        return convertView;
    }

    /**
     * Empty hook for row taps. Callers override it to react to a selection, and it receives the
     * whole list plus the tapped position.
     */
    public void itemClick(List<String> mData, int position) {
    }

    class Holder {
        TextView labelTxt;

        public Holder(View convertView) {
            labelTxt = (TextView) convertView.findViewById(R.id.text1);
        }

        public void setData(String name) {
            // Concatenating with "" turns a null name into the text "null" rather than passing
            // null to setText.
            labelTxt.setText("" + name);
        }
    }
}
