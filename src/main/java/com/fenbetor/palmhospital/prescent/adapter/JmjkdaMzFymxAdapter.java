/*
 * Shows outpatient fee detail rows, each item cast to HealthJsjl, with the project name,
 * price/count and total fee. Each row's layout holds a header block that is shown only at position
 * 0, so the list reads as one table with a single heading. Holder's annotated fields are bound
 * through AFWInjector when a row is first inflated.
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
import com.fenbetor.palmhospital.bean.healthdoc.HealthJsjl;

import java.util.List;

/**
 * 健康档案
 * 门诊费用明细
 */
public class JmjkdaMzFymxAdapter extends ListAdapter<Health> {


    public JmjkdaMzFymxAdapter(Context context, List<Health> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.health_record_fyxx, parent, false);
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
        @AFWInjectView(id = R.id.fy_name_txt)
        TextView fyNameTxt;
        @AFWInjectView(id = R.id.fy_num_txt)
        TextView fyNumTxt;
        @AFWInjectView(id = R.id.fy_acc_txt)
        TextView fyAccTxt;

        public Holder(View convertView) {
            // Fills the @AFWInjectView fields from convertView using the ids in their annotations;
            // setData depends on this having run.
            AFWInjector.getInstance().injectView(this, convertView);
        }

        public void setData(Health obj, int position) {
            HealthJsjl healthFymx = (HealthJsjl) obj;
            // Both branches set visibility because rows are recycled, and a view first used at
            // position 0 would otherwise keep its header when reused further down.
            if (position == 0) {
                headDesLayout.setVisibility(View.VISIBLE);
            } else {
                headDesLayout.setVisibility(View.GONE);
            }
            fyNameTxt.setText("" + healthFymx.getProjectName());
            // Minus signs are stripped from all three amounts, so a price of -3 and a count of -2
            // show as "3/2". Unlike the name, these getters' results are used directly, so a null
            // price, count or total fee throws here.
            fyNumTxt.setText(healthFymx.getPrice().replace("-", "") + "/" + healthFymx.getCount().replace("-", ""));
            fyAccTxt.setText("￥" + healthFymx.getTotalFee().replace("-", ""));
        }
    }

}
