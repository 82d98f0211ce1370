/*
 * Lists medication records of two kinds, HealthMzYy and HealthZyYy, in one row layout showing
 * name, type, usage and specification. setData chooses the getters by the item's runtime type. The
 * header block inside the row shows only at position 0, so the list has a single heading.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.healthdoc.Health;
import com.fenbetor.palmhospital.bean.healthdoc.HealthMzYy;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyYy;

import java.util.List;

/**
 * 健康档案
 * 门诊用药记录
 */
public class JmjkdaMzYyAdapter extends ListAdapter<Health> {


    public JmjkdaMzYyAdapter(Context context, List<Health> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.health_record_yyjl, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position), position);
        return convertView;
    }

    class Holder {
        @AFWInjectView(id = R.id.head_des_layout)
        LinearLayout headDesLayout;
        @AFWInjectView(id = R.id.yp_name_txt)
        TextView ypNameTxt;
        @AFWInjectView(id = R.id.yp_type_txt)
        TextView ypTypeTxt;
        @AFWInjectView(id = R.id.yp_usage_txt)
        TextView ypUsageTxt;
        @AFWInjectView(id = R.id.yp_num_txt)
        TextView ypNumTxt;

        public Holder(View convertView) {
            AFWInjector.getInstance().injectView(this, convertView);
        }

        public void setData(Health obj, int position) {
            // Visibility is set in both branches because a recycled row that first sat at position
            // 0 would otherwise keep its header.
            if (position == 0) {
                headDesLayout.setVisibility(View.VISIBLE);
            } else {
                headDesLayout.setVisibility(View.GONE);
            }

            // Any item that is not a HealthMzYy is treated as a HealthZyYy, so another Health
            // subtype throws ClassCastException at the cast below.
            if (obj instanceof HealthMzYy) {
                HealthMzYy healthMzYy = (HealthMzYy) obj;
                ypNameTxt.setText("" + healthMzYy.getMedicineName());
                ypTypeTxt.setText("" + healthMzYy.getMedicineTypeName());
                // Dose and units are joined with no separator; for example the values 2 and 片 give
                // "2片".
                ypUsageTxt.setText(healthMzYy.getMedUseDose() + healthMzYy.getTotalUnits());
                ypNumTxt.setText("" + healthMzYy.getMedSpecifications());
            } else {
                HealthZyYy healthZyYy = (HealthZyYy) obj;
                // For this record type, the class names fill the name and type columns.
                ypNameTxt.setText("" + healthZyYy.getYaowuClassName());
                ypTypeTxt.setText("" + healthZyYy.getChineseMedClassName());
                ypUsageTxt.setText(healthZyYy.getMedUseDose() + healthZyYy.getMedUseUnit());
                // The specification and the total dose are shown as "spec/total" in the last
                // column.
                ypNumTxt.setText(healthZyYy.getMedSpecifications() + "/" + healthZyYy.getMedUseTotalDose());
            }
        }
    }

}
