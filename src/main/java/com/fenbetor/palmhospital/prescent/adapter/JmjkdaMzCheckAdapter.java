/*
 * Lists outpatient or inpatient check records by class name and opens HealthCheckActivity when a
 * row is touched. The touch listener is attached once, when a row's Holder is built, and it reads
 * the Holder's health field. setData replaces that field on every bind, so a recycled row opens
 * the record it currently shows. The context given to the constructor must be an Activity, because
 * it is cast to one when the screen is started.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.healthdoc.Health;
import com.fenbetor.palmhospital.bean.healthdoc.HealthMzCheck;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyCheck;
import com.fenbetor.palmhospital.view.activies.page.health.HealthCheckActivity;

import java.util.List;

/**
 * 类名                ：JmjkdaMzCheckAdapter
 * 包名                ：com.fenbetor.palmhospital.prescent.adapter
 * 描述                ：检查列表（门诊，住院）Adapter
 */
public class JmjkdaMzCheckAdapter extends ListAdapter<Health> {
    public JmjkdaMzCheckAdapter(Context context, List<Health> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_simple_text_icon, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position));
        return convertView;
    }

    class Holder {
        TextView labelTxt;
        /**
         * Record last bound to this row, read by the touch callback when the row is touched.
         */
        Health health;

        public Holder(View convertView) {
            // Attached once per row view here, not on each bind in getView; the health field
            // decides which record the touch opens.
            convertView.setOnTouchListener(new OnTouchListenerImp(convertView, new CallBackInterface<View>() {
                @Override
                public void callBack(View args) {
                    // A touch starts the screen only when TouchFastUtil.isFastDoubleClick returns
                    // false.
                    if (!TouchFastUtil.isFastDoubleClick()) {
                        Intent intent = new Intent(context, HealthCheckActivity.class);
                        // The record is passed under the key "health", so the opened screen must
                        // read it under that key.
                        intent.putExtra("health", health);
                        IntentUtil.startActivity((Activity) context, intent, null);
                    }
                }
            }));
            labelTxt = (TextView) convertView.findViewById(R.id.label_txt);
            // The dashed divider is made visible on every row of this list.
            convertView.findViewById(R.id.dash_view).setVisibility(View.VISIBLE);
        }

        public void setData(Health health) {
            this.health = health;
            // Any Health that is not a HealthMzCheck is cast to HealthZyCheck, and any other
            // subclass throws ClassCastException.
            if (health instanceof HealthMzCheck) {
                HealthMzCheck healthMzCheck = (HealthMzCheck) health;
                labelTxt.setText("" + healthMzCheck.getClassName());
            } else {
                HealthZyCheck healthZyCheck = (HealthZyCheck) health;
                labelTxt.setText("" + healthZyCheck.getClassName());
            }
        }
    }
}
