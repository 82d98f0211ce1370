/*
 * Renders the orders of one day inside a JmjkdaZyyzAdapter row, showing each order's name and, for
 * HealthZyCqyz items only, its frequency. The list it displays belongs to the outer row's Holder,
 * which refills it and calls notifyDataSetChanged on this adapter. Rows are recycled through a
 * Holder kept in the view tag, whose fields are bound by AFWInjector.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.healthdoc.Health;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyCqyz;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyLsyz;

import java.util.List;

/**
 * 住院医嘱 listView 项目内容
 */
public class JmjkdaZyyzInnerAdapter extends ListAdapter<Health> {


    public JmjkdaZyyzInnerAdapter(Context context, List<Health> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.health_record_yz_inner, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position), position);
        return convertView;
    }

    class Holder {
        @AFWInjectView(id = R.id.text1)
        private TextView text1;
        @AFWInjectView(id = R.id.frequent_txt)
        private TextView frequentTxt;

        public Holder(View convertView) {
            // Binds text1 and frequentTxt from their @AFWInjectView ids; setData depends on this
            // having run.
            AFWInjector.getInstance().injectView(this, convertView);
        }

        public void setData(Health obj, int position) {
            // Items are split by runtime type; anything that is not a HealthZyCqyz is cast to
            // HealthZyLsyz, so another Health subtype throws here.
            if (obj instanceof HealthZyCqyz) {//HealthZyCqyz 常驻药
                HealthZyCqyz healthZyCqyz = (HealthZyCqyz) obj;
                text1.setText("" + healthZyCqyz.getDoctorAdviceName());
                // Visibility is restored explicitly because a recycled row may have been hidden by
                // the HealthZyLsyz branch.
                frequentTxt.setVisibility(View.VISIBLE);
                // The frequency is prefixed with the label "频次:".
                frequentTxt.setText("频次:" + healthZyCqyz.getFrequency());
            } else {// HealthZyLsyz 临时药
                HealthZyLsyz healthZyLsyz = (HealthZyLsyz) obj;
                text1.setText("" + healthZyLsyz.getDoctorAdviceName());
                // Orders of this type have no frequency, so the line is hidden rather than left
                // showing a recycled value.
                frequentTxt.setVisibility(View.GONE);
            }
        }
    }

}
