/*
 * Lists OcrArea names in single-line rows and forwards a touched row's OcrArea to itemClick. Each
 * Holder keeps the item it last bound. The touch listener, attached once when the row is inflated,
 * therefore reports whichever area the recycled row shows now.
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
import com.fenbetor.palmhospital.bean.OcrArea;

import java.util.List;

public class OcrAdapter extends ListAdapter<OcrArea> {
    public OcrAdapter(Context context, List<OcrArea> mData) {
        super(context, mData);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_simple_right_icon_text, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position));

        return convertView;
    }

    /**
     * No-op in this class; overriding it is how taps on the rows reach other code.
     */
    public void itemClick(OcrArea data) {
    }

    class Holder {
        TextView labelTxt;
        OcrArea ocrArea;

        public Holder(View convertView) {
            labelTxt = (TextView) convertView.findViewById(R.id.text1);
            convertView.setOnTouchListener(new OnTouchListenerImp(convertView, new CallBackInterface<View>() {
                @Override
                public void callBack(View data) {
                    itemClick(ocrArea);
                }
            }));
        }

        public void setData(OcrArea data) {
            // Stored on every bind so the listener built in the constructor sees this row's
            // current item.
            ocrArea = data;
            labelTxt.setText("" + data.getAreaName());
        }
    }
}
