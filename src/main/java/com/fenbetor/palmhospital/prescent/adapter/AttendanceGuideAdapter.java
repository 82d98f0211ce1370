/*
 * Fills a list of attendance guide entries, each row showing the entry title, an icon found by its
 * name as a drawable resource and a fixed next arrow. Rows are reused through a Holder kept in the
 * view tag.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.ResourceHelper;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AttendanceGuide;

import java.util.List;

public class AttendanceGuideAdapter extends ListAdapter<AttendanceGuide> {

    public AttendanceGuideAdapter(Context context, List<AttendanceGuide> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Only new rows get a Holder; recycled rows reuse the one already in their tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.attendance_guide_listview_item, viewGroup, false);
            Holder holder = new Holder(view);
            view.setTag(holder);
        }
        Holder holder = (Holder) view.getTag();
        holder.setData(getItem(i));
        return view;
    }

    class Holder {
        public ImageView ivMain;
        public ImageView ivToReg;
        public TextView tvReg;

        public Holder(View view) {
            ivMain = (ImageView) view.findViewById(R.id.iv_main);
            ivToReg = (ImageView) view.findViewById(R.id.iv_to_reg);
            tvReg = (TextView) view.findViewById(R.id.tv_reg);
        }

        public void setData(AttendanceGuide attendanceGuide) {
            // Appending an empty string means a null title shows as the text null.
            tvReg.setText(attendanceGuide.getTitle() + "");
            // The icon name is looked up as a drawable resource, without whitespace
            ivMain.setBackgroundResource(ResourceHelper.getInstance().getResourceId(ResourceHelper.mDrawable, ("" + attendanceGuide.getIcon()).trim().replaceAll("\\s", "")));
            // The arrow image is the same for every row and is set again on each bind.
            ivToReg.setBackgroundResource(R.drawable.next);
        }
    }


}
