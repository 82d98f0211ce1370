/*
 * Groups inpatient orders (HealthZyCqyz and HealthZyLsyz items) by day and shows one row per day,
 * newest first, each with a nested ListView driven by JmjkdaZyyzInnerAdapter. makeData rebuilds
 * the day keys and their buckets from mData. It runs in the constructor and again on every
 * notifyDataSetChanged, so the grouping follows changes to mData only after that call. A row's
 * month label shows only when its month differs from the row above.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.healthdoc.Health;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyCqyz;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyLsyz;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 健康档案
 * 住院医嘱
 * HealthZyCqyz 常驻药
 * healthZyLsyz 临时药
 */
public class JmjkdaZyyzAdapter extends ListAdapter<Health> {

    /**
     * Maps each day key (yyyyMMdd) to that day's orders, kept in mData order.
     */
    private Map<String, List<Health>> dataMap = new HashMap<>();
    /**
     * Holds the distinct day keys, sorted descending by makeData; adapter positions index this
     * list.
     */
    private List<String> dateList = new ArrayList<>();

    public JmjkdaZyyzAdapter(Context context, List<Health> mData) {
        super(context, mData);
        makeData();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.health_record_zyyz, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(position);
        return convertView;
    }


    public void makeData() {
        // Clearing first keeps a repeated call from duplicating keys or orders.
        dataMap.clear();
        dateList.clear();
        for (Health health : mData) {
            String dateStr;
            if (health instanceof HealthZyCqyz) {//HealthZyCqyz 常驻药
                HealthZyCqyz healthZyCqyz = (HealthZyCqyz) health;
                // The day key is the first eight characters of the normalised order time. Any item
                // that is not a HealthZyCqyz is cast to HealthZyLsyz and keyed by its execution
                // time instead.
                dateStr = DateUtil.dateNoFormat(healthZyCqyz.getUnderAdviceTime()).substring(0, 8);
            } else {//  healthZyLsyz 临时药
                HealthZyLsyz healthZyLsyz = (HealthZyLsyz) health;
                dateStr = DateUtil.dateNoFormat(healthZyLsyz.getExecutionTime()).substring(0, 8);
            }
            // The first order of a day registers its key and an empty bucket; later orders of that
            // day only append.
            if (!dataMap.containsKey(dateStr)) {
                dateList.add(dateStr);
                dataMap.put(dateStr, new ArrayList<Health>());
            }
            dataMap.get(dateStr).add(health);
        }

        //处理一下排序
        Collections.sort(dateList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Reversing the comparison sorts keys descending; because they are fixed-width
                // digit strings, a later day's key sorts before an earlier one.
                return o2.compareTo(o1);
            }
        });
    }

    @Override
    public void notifyDataSetChanged() {
        // The grouping is rebuilt before notifying, so getCount and setData already see the new
        // days when the list redraws.
        makeData();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rows are days, not individual orders.
        return dateList.size();
    }

    class Holder {
        @AFWInjectView(id = R.id.listview)
        private ListView listView;
        @AFWInjectView(id = R.id.tv_month)
        private TextView tvMonth;
        @AFWInjectView(id = R.id.tv_day)
        private TextView tvDay;

        /**
         * This row-local list is handed once to the inner adapter, and setData refills it in
         * place, so the inner adapter keeps the same reference; it shadows the outer mData.
         */
        private List<Health> mData = new ArrayList<>();
        private JmjkdaZyyzInnerAdapter adapter;

        public Holder(View convertView) {
            AFWInjector.getInstance().injectView(this, convertView);

            adapter = new JmjkdaZyyzInnerAdapter(convertView.getContext(), mData);
            listView.setAdapter(adapter);
        }

        public void setData(int position) {
            String date = dateList.get(position);
            try {
                // The yyyyMM value is used to compare against the previous row, and the MM value
                // is used for display.
                String month = DateUtil.dateFormat2Format(date, "yyyyMMdd", "yyyyMM");
                String m = DateUtil.dateFormat2Format(date, "yyyyMMdd", "MM");
                String day = DateUtil.dateFormat2Format(date, "yyyyMMdd", "dd");
                tvMonth.setText(m + "月");

                // The first row always shows its month; later rows show it only if the previous
                // row's yyyyMM differs, so the same month in different years still gets a label.
                if (position == 0) {
                    tvMonth.setVisibility(View.VISIBLE);
                } else {
                    String oldMoth = DateUtil.dateFormat2Format(dateList.get(position - 1), "yyyyMMdd", "yyyyMM");
                    if (!month.equals(oldMoth)) {//不是同一个月的
                        tvMonth.setVisibility(View.VISIBLE);
                    } else {
                        tvMonth.setVisibility(View.GONE);
                    }
                }
                tvDay.setText("" + day);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The day's orders are copied into the shared list and the inner adapter is told to
            // redraw, since it holds that same list.
            mData.clear();
            mData.addAll(dataMap.get(dateList.get(position)));
            adapter.notifyDataSetChanged();
        }
    }
}
