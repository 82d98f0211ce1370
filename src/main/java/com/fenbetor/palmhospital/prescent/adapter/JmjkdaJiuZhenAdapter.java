/*
 * Shows the label and value pairs of a single outpatient or inpatient visit record. Only the first
 * Health in mData is used. getCount returns the size of its bean list, and getView takes each row
 * from that same list by position. The record is cast to HealthMzJbZlXx when it is one, and to
 * HealthZyJbZlXx otherwise. An empty mData gives zero rows.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.CommonBean;
import com.fenbetor.palmhospital.bean.healthdoc.Health;
import com.fenbetor.palmhospital.bean.healthdoc.HealthMzJbZlXx;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyJbZlXx;

import java.util.List;

/**
 * 类名                ：JmjkdaJiuZhenAdapter
 * 包名                ：com.fenbetor.palmhospital.prescent.adapter
 * 描述                ：就诊病历详情（门诊，住院）Adapter
 */
public class JmjkdaJiuZhenAdapter extends ListAdapter<Health> {
    public JmjkdaJiuZhenAdapter(Context context, List<Health> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.jmjkda_jiuzhen_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        // Rows come from the first record's bean list and not from mData by position, so getItem
        // is not used here; position covers that inner list because getCount reports its size.
        if (mData.size() > 0) {
            Health health = mData.get(0);
            if (health instanceof HealthMzJbZlXx) {
                HealthMzJbZlXx healthMzJbZlXx = (HealthMzJbZlXx) health;
                holder.setData((CommonBean) healthMzJbZlXx.getBeanList().get(position));
            } else {
                HealthZyJbZlXx healthMzJbZlXx = (HealthZyJbZlXx) health;
                holder.setData((CommonBean) healthMzJbZlXx.getBeanList().get(position));
            }
        }
        return convertView;
    }

    @Override
    public int getCount() {
        int size = 0;
        if (mData.size() > 0) {
            Health health = mData.get(0);
            if (health instanceof HealthMzJbZlXx) {
                HealthMzJbZlXx healthMzJbZlXx = (HealthMzJbZlXx) health;
                size = healthMzJbZlXx.getBeanList().size();
            } else {
                HealthZyJbZlXx healthMzJbZlXx = (HealthZyJbZlXx) health;
                size = healthMzJbZlXx.getBeanList().size();
            }
        }
        return size;
    }

    class Holder {
        TextView nameTxt;
        TextView valueTxt;

        public Holder(View convertView) {
            nameTxt = (TextView) convertView.findViewById(R.id.name_txt);
            valueTxt = (TextView) convertView.findViewById(R.id.value_txt);
        }

        public void setData(CommonBean commonBean) {
            // Concatenating with "" makes a null label or content show as "null".
            nameTxt.setText("" + commonBean.getLabel());
            valueTxt.setText("" + commonBean.getContent());
        }
    }
}
