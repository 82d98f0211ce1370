/*
 * Shows fee records as four-column rows: item name, unit price, amount and total. Unit price and
 * total arrive as strings, are parsed as floats and are printed with two decimals. Name and amount
 * are shown as given, with "" concatenation turning a null value into the text "null".
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthRecordFeiYong;

import java.util.List;

/**
 * 类名                ：JmjkdaFeiYongAdapter
 * 包名                ：com.fenbetor.palmhospital.prescent.adapter
 * 描述                ：就诊病历数据（缴费）Adapter
 */
public class JmjkdaFeiYongAdapter extends ListAdapter<HealthRecordFeiYong> {
    public JmjkdaFeiYongAdapter(Context context, List<HealthRecordFeiYong> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jmjkda_feiyong_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position));
        return convertView;
    }

    class Holder {
        TextView itemTxt1;
        TextView itemTxt2;
        TextView itemTxt3;
        TextView itemTxt4;

        public Holder(View convertView) {
            itemTxt1 = (TextView) convertView.findViewById(R.id.item_txt1);
            itemTxt2 = (TextView) convertView.findViewById(R.id.item_txt2);
            itemTxt3 = (TextView) convertView.findViewById(R.id.item_txt3);
            itemTxt4 = (TextView) convertView.findViewById(R.id.item_txt4);
        }

        public void setData(HealthRecordFeiYong healthRecordFeiYong) {
            itemTxt1.setText("" + healthRecordFeiYong.getItemName());
            // "12.5" displays as "12.50". String.format uses the default locale, so the decimal
            // separator follows the device locale. A string that is not a valid float makes
            // parseFloat throw NumberFormatException.
            itemTxt2.setText(String.format("%.02f", Float.parseFloat(healthRecordFeiYong.getUnitPrice())));
            itemTxt3.setText("" + healthRecordFeiYong.getAmount());
            // Formatted like the unit price, so "30" displays as "30.00".
            itemTxt4.setText(String.format("%.02f", Float.parseFloat(healthRecordFeiYong.getTotal())));
        }
    }
}
