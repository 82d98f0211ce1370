/*
 * Shows one row per test detail, with its antibiotic name, bacterial name and drug sensitivity
 * result. getView reuses or inflates a row and caches a Holder in the view tag, and setData
 * overwrites all three texts on each bind.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.ReportTestDetail;

import java.util.List;

public class ReportAssayAdapter extends ListAdapter<ReportTestDetail> {
    public ReportAssayAdapter(Context context, List<ReportTestDetail> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        // A new row is inflated and given a Holder only when the list has no recycled view to pass
        // in.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.report_assay_listview_item, parent, false);
            Holder holder = new Holder(view);
            view.setTag(holder);
        }

        Holder holder = (Holder) view.getTag();
        holder.setData(getItem(position));
        return view;
    }

    class Holder {
        TextView antibioticName;
        TextView bacterialName;
        TextView drugSensitivityResult;

        public Holder(View view) {
            antibioticName = (TextView) view.findViewById(R.id.antibiotic_name);
            bacterialName = (TextView) view.findViewById(R.id.bacterial_name);
            drugSensitivityResult = (TextView) view.findViewById(R.id.drug_sensitivity_result);
        }

        /**
         * Each value is concatenated with an empty string, so a null getter result is shown as the
         * text null rather than clearing the field.
         */
        public void setData(ReportTestDetail reportTestDetail) {
            //抗生素名称
            antibioticName.setText(reportTestDetail.getAntibioticName() + "");
            //细菌名称
            bacterialName.setText(reportTestDetail.getBacterialName() + "");
            //药敏结果
            drugSensitivityResult.setText(reportTestDetail.getDrugSensitivityResult() + "");
        }
    }
}
