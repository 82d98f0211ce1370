/*
 * Shows report groups by date, each row holding a month label, a day label and an inner ListView
 * of that date's reports. Each Holder owns a ReportListInnerAdapter backed by its own reportList,
 * which setData refills from the bound DateGrid before notifying the inner adapter. A click on an
 * inner row goes to itemClick with the group and the inner position. The isMerge flag is passed
 * through to every inner adapter.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DateGrid;
import com.fenbetor.palmhospital.bean.Report;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ReportListAdapter extends ListAdapter<DateGrid<Report>> {

    private boolean isMerge;//是否启用报告合并功能

    public ReportListAdapter(Context context, List<DateGrid<Report>> mData, boolean isMerge) {
        super(context, mData);
        this.isMerge = isMerge;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.report_list_listview_item, parent, false);
            Holder holder = new Holder(view);
            view.setTag(holder);
        }

        Holder holder = (Holder) view.getTag();
        holder.setData(getItem(position), position);
        return view;
    }

    class Holder {
        private View view;

        @AFWInjectView(id = R.id.tv_month)
        private TextView tvMonth;

        @AFWInjectView(id = R.id.tv_day)
        private TextView tvDay;

        @AFWInjectView(id = R.id.listview_inner)
        private ListView listview;

        private ReportListInnerAdapter mAdapter;

        private DateGrid<Report> dateGrid;

        /**
         * This list is shared with mAdapter as its backing list, so it must be cleared and
         * refilled in place rather than replaced. getData() must not be null, since addAll needs a
         * collection.
         */
        private List<Report> reportList = new ArrayList<Report>();

        public Holder(View view) {
            this.view = view;
            AFWInjector.getInstance().injectView(this, view);
            mAdapter = new ReportListInnerAdapter(view.getContext(), reportList, isMerge);
            listview.setAdapter(mAdapter);
            // The listener reads the dateGrid field at click time, so after the row is recycled it
            // reports the group most recently bound.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    itemClick(dateGrid, position);
                }
            });
        }

        public void setData(DateGrid<Report> dateGrid, int position) {

            // Only the first row gets 10 dp of top padding. Other rows reset it to zero, because a
            // recycled first row would otherwise keep it.
            if (position == 0) {
                view.setPadding(0, DensityUtil.dip2px(view.getContext(), 10), 0, 0);
            } else {
                view.setPadding(0, 0, 0, 0);
            }

            this.dateGrid = dateGrid;
            reportList.clear();
            reportList.addAll(dateGrid.getData());
            mAdapter.notifyDataSetChanged();

            String[] month = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月"};

            try {
                // The date is reformatted to its two-digit month, parsed and reduced by one to
                // index the names, so 03 becomes index 2, giving 三月. A ParseException from
                // DateUtil leaves both labels unchanged.
                tvMonth.setText(month[(Integer.parseInt(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(dateGrid.getDate()), "yyyyMMdd", "MM")) - 1)]);
                tvDay.setText(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(dateGrid.getDate()), "yyyyMMdd", "dd"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty here. A subclass that overrides it receives the clicked group and the position within
     * that group's inner list.
     */
    public void itemClick(DateGrid<Report> dateGrid, int position) {
    }
}
