/*
 * Adapter that lists prescription drugs with two text columns per row, name and dosage, filled
 * from each DrugDetail item. New rows are inflated once and given a Holder in their tag, and
 * recycled rows reuse it.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.MedicalAlarmPrecription;

import java.util.List;

/**
 * 中药处方的药品明细：每行药品名称和用量（第一行是表头）
 */
public class MedicalAlarmPrescriptionDrugAdapter extends ListAdapter<MedicalAlarmPrecription.DrugDetail> {

    public MedicalAlarmPrescriptionDrugAdapter(Context context, List<MedicalAlarmPrecription.DrugDetail> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The tag is later cast to Holder without a check, so only rows inflated here may come
        // back as convertView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.medical_alarm_prescription_drug_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position));
        return convertView;
    }

    class Holder {
        TextView nameTxt; //药品名称
        TextView dosageTxt; //药品用量

        public Holder(View convertView) {
            nameTxt = (TextView) convertView.findViewById(R.id.name_txt);
            dosageTxt = (TextView) convertView.findViewById(R.id.dosage_txt);
        }

        public void setData(MedicalAlarmPrecription.DrugDetail drugDetail) {
            nameTxt.setText(drugDetail.getDrugName());
            // The dosage is shown exactly as the item returns it, with no unit or formatting
            // added. Both fields are rewritten on every bind.
            dosageTxt.setText(drugDetail.getDosage());
        }
    }
}
