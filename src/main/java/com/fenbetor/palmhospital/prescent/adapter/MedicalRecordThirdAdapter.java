/*
 * Adapter for one day's prescription entries. Each row shows the illness text and a count label
 * built from the item's amount, and rows reuse a tagged Holder.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.MedicalAlarm;

import java.util.List;

/**
 * 用药记录中某一天的处方：每行病症和数量
 */
public class MedicalRecordThirdAdapter extends ListAdapter<MedicalAlarm.Medical> {

    public MedicalRecordThirdAdapter(Context context, List<MedicalAlarm.Medical> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // New views are inflated without attaching to the parent and get their Holder here.
        // Recycled views keep theirs.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.medical_record_third_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position));
        return convertView;
    }

    class Holder {
        TextView illnessTxt; //病症
        TextView numberTxt; //数量

        public Holder(View convertView) {
            illnessTxt = (TextView) convertView.findViewById(R.id.illness_txt);
            numberTxt = (TextView) convertView.findViewById(R.id.number_txt);
        }

        public void setData(MedicalAlarm.Medical medical) {
            // Concatenation turns the value into a string whatever its type, so setText always
            // receives text. A null shows as the word null.
            illnessTxt.setText("" + medical.getIllness());
            // An amount of 3 shows as "数量 3", and a null amount shows as "数量 null".
            numberTxt.setText("数量 " + medical.getAmount());
        }
    }
}
