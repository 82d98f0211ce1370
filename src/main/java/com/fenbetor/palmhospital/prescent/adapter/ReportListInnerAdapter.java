/*
 * Shows each report's project name in a simple text row and adds a medical image marker on some
 * rows. The isMerge flag is fixed at construction and is combined with each report's inspection
 * type in setData.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Report;

import java.util.List;

public class ReportListInnerAdapter extends ListAdapter<Report> {

    private boolean isMerge;//报告合并

    public ReportListInnerAdapter(Context context, List<Report> mData, boolean isMerge) {
        super(context, mData);
        this.isMerge = isMerge;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.listview_item_simple_right_icon_text, parent, false);

            Holder holder = new Holder(view);
            view.setTag(holder);
        }

        Holder holder = (Holder) view.getTag();
        holder.setData(getItem(position));

        return view;
    }

    class Holder {

        TextView textView;
        ImageView medicalImageTip;//医学影像标记

        public Holder(View view) {
            textView = (TextView) view.findViewById(R.id.text1);
            medicalImageTip = (ImageView) view.findViewById(R.id.medical_image_tip);
        }

        public void setData(Report report) {
            textView.setText(report.getProjectName() + "");
            // The marker shows only when the inspection type is the string "3" and merging is
            // enabled. Calling equals on the literal keeps a null type from throwing, and setting
            // GONE in the other case resets a recycled row.
            if ("3".equals(report.getInspectionType()) && isMerge) {
                medicalImageTip.setVisibility(View.VISIBLE);
            } else {
                medicalImageTip.setVisibility(View.GONE);
            }
        }
    }
}
