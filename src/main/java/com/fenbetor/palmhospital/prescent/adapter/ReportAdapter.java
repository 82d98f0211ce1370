/*
 * Lays out calendar cells, one per DateGrid, each showing whether that day has reports and whether
 * it belongs to the shown month. The Holder sizes each newly inflated cell once, and setData then
 * sets the day text, the tip image and the text color on every bind.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DateGrid;
import com.fenbetor.palmhospital.bean.Report;

import java.util.List;

public class ReportAdapter extends ListAdapter<DateGrid<Report>> {

    public ReportAdapter(Context context, List<DateGrid<Report>> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.report_date_grid_item, parent, false);
            Holder holder = new Holder(view);
            view.setTag(holder);
        }

        Holder holder = (Holder) view.getTag();
        holder.setData(getItem(position));
        return view;
    }

    class Holder {
        TextView dayTxt;
        ImageView tipmg;

        public Holder(View view) {
            // Each cell is a square one seventh of the display width after a 6 dp allowance. If
            // dip2px returns 18 for 6 dp, a 1080 px wide display gives (1080 - 18) / 7 = 151 px,
            // because integer division drops the remainder.
            int width = DensityUtil.getDisplayPoint(context).x;
            int dateWidth = (width - DensityUtil.dip2px(context, 6)) / 7;
            ViewGroup.LayoutParams vl = view.getLayoutParams();
            vl.width = dateWidth;
            vl.height = dateWidth;
            view.setLayoutParams(vl);

            dayTxt = (TextView) view.findViewById(R.id.day_txt);
            tipmg = (ImageView) view.findViewById(R.id.tip_img);
        }

        public void setData(DateGrid dateGrid) {

            dayTxt.setText(dateGrid.getDay());

            // The tip image shows only for a non-null, non-empty report list. It is set to GONE
            // otherwise, so a recycled cell never keeps the previous day's mark.
            if (dateGrid.getData() != null && !dateGrid.getData().isEmpty()) {
                tipmg.setVisibility(View.VISIBLE);
            } else {
                tipmg.setVisibility(View.GONE);
            }

            if (dateGrid.isThisMonth()) {
                dayTxt.setTextColor(Color.parseColor("#333333"));
            } else {
                dayTxt.setTextColor(Color.parseColor("#bcbcbc"));
            }
        }
    }
}
