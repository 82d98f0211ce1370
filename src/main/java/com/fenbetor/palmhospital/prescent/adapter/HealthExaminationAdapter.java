/*
 * Lays out health examination reports as a timeline. Entries with a year become title rows, the
 * other entries become report rows on the left or right, and one extra footer row ends the list.
 * getCount adds the footer, getItemViewType picks one of four types by position, and getView
 * inflates or reuses the matching holder and binds it. A report row's side depends on how many
 * title rows occur up to its position, so reports switch sides from one year to the next. Tapping
 * a report opens the detail screen with its report number.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthExaminationReport;
import com.fenbetor.palmhospital.view.activies.page.report.HealthExaminationDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthExaminationAdapter extends ListAdapter<HealthExaminationReport> {
    /**
     * These are the values getItemViewType returns; they run from 0 to 3, inside the count that
     * getViewTypeCount declares.
     */
    private static final int TYPE_TITLE = 0x00;
    private static final int TYPE_ITEM_LEFT = 0x01;
    private static final int TYPE_ITEM_RIGHT = 0x02;
    private static final int TYPE_ITEM_LAST = 0x03;
    /**
     * Set from the number of title rows up to the position being typed. All reports under one
     * year share a side, and the next year's reports switch to the other side.
     */
    private Boolean preIsLeft = true;

    public HealthExaminationAdapter(Context context, List<HealthExaminationReport> mData) {
        super(context, mData);
    }

    @Override
    public int getCount() {
        // One more than the data size: the last position has no report behind it and is drawn as
        // the footer row.
        return mData.size() + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderTitle holderTitle = null;
        ViewHolderItemL holderItemL = null;
        ViewHolderItemR holderItemR = null;
        // The type decides which holder a view carries and which branch binds it. The list hands
        // back only convertViews of the same type, so the casts below match.
        int type = getItemViewType(position);

        HealthExaminationReport detail = null;

        // This skips the footer, whose position equals mData.size(); detail stays null there, and
        // the footer's branch never reads it.
        if (position < mData.size()) {
            detail = mData.get(position);
        }

        if (convertView == null) {
            switch (type) {
                case TYPE_TITLE:
                    holderTitle = new ViewHolderTitle();
                    // Inflated with a null parent, so layout attributes on the row's root element
                    // are not applied.
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.health_examination_item_year, null);
                    holderTitle.tv_year = (TextView) convertView
                            .findViewById(R.id.tv_year);
                    convertView.setTag(holderTitle);
                    break;
                case TYPE_ITEM_LEFT:
                    holderItemL = new ViewHolderItemL();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.health_examination_item_left, null);
                    holderItemL.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                    holderItemL.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
                    holderItemL.iv_loading = (ImageView) convertView.findViewById(R.id.iv_loading);
                    holderItemL.iv_making = (ImageView) convertView.findViewById(R.id.iv_making);
                    holderItemL.rlyt_main = (RelativeLayout) convertView.findViewById(R.id.rlyt_main);
                    //将position保存在rlyt_main的Tag中
                    holderItemL.rlyt_main.setTag(position);
                    convertView.setTag(holderItemL);
                    break;
                case TYPE_ITEM_RIGHT:
                    holderItemR = new ViewHolderItemR();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.health_examination_item_right, null);
                    holderItemR.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
                    holderItemR.tv_no = (TextView) convertView.findViewById(R.id.tv_no);
                    holderItemR.iv_loading = (ImageView) convertView.findViewById(R.id.iv_loading);
                    holderItemR.iv_making = (ImageView) convertView.findViewById(R.id.iv_making);
                    holderItemR.rlyt_main = (RelativeLayout) convertView.findViewById(R.id.rlyt_main);
                    //将position保存在rlyt_main的Tag中
                    holderItemR.rlyt_main.setTag(position);
                    convertView.setTag(holderItemR);
                    break;
                // The footer has no holder and no binding; once inflated it is returned as is
                // whenever it is recycled.
                case TYPE_ITEM_LAST:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.health_examination_item_last, null);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_TITLE:
                    holderTitle = (ViewHolderTitle) convertView.getTag();
                    break;
                case TYPE_ITEM_LEFT:
                    holderItemL = (ViewHolderItemL) convertView.getTag();
                    //将position保存在rlyt_main的Tag中
                    holderItemL.rlyt_main.setTag(position);
                    break;
                case TYPE_ITEM_RIGHT:
                    holderItemR = (ViewHolderItemR) convertView.getTag();
                    //将position保存在rlyt_main的Tag中
                    holderItemR.rlyt_main.setTag(position);
                    break;
            }
        }
        // Binding runs for new and recycled rows alike; the footer type has no case here.
        switch (type) {
            case TYPE_TITLE:
                // A title row shows the year of the entry at its own position.
                holderTitle.tv_year.setText("" + detail.getYear());
                break;
            case TYPE_ITEM_LEFT:
                // Copied into a final local so the listener keeps this row's report number. The
                // listener is replaced on every bind, so a recycled row opens its current report.
                final String reportNo = detail.getReportNo();
                holderItemL.rlyt_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("reportNo", reportNo);
                        // The context is cast to Activity, so taps work only when the adapter was
                        // created with an Activity context.
                        IntentUtil.startActivity((Activity) context, HealthExaminationDetailActivity.class, map);
                    }
                });
                // At exactly 100 the two progress images are hidden; at any other value they are
                // shown again, which also resets recycled rows.
                if (Integer.valueOf(detail.getProgress()) == 100) {
                    holderItemL.iv_making.setVisibility(View.INVISIBLE);
                    holderItemL.iv_loading.setVisibility(View.INVISIBLE);
                } else {
                    holderItemL.iv_making.setVisibility(View.VISIBLE);
                    holderItemL.iv_loading.setVisibility(View.VISIBLE);
                }
                // Keeps the first ten characters of the registration date and swaps dashes for
                // dots, so a value starting yyyy-MM-dd shows as yyyy.MM.dd; the string must be at
                // least ten characters long.
                holderItemL.tv_date.setText("" + detail.getRegDate().substring(0, 10).replaceAll("-", "."));
                holderItemL.tv_no.setText("\u4f53\u68c0\u53f7" + detail.getReportNo());
                break;
            case TYPE_ITEM_RIGHT:
                // Same binding as the left row, applied to the right-hand layout's views.
                final String reportNoR = detail.getReportNo();
                holderItemR.rlyt_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("reportNo", reportNoR);
                        IntentUtil.startActivity((Activity) context, HealthExaminationDetailActivity.class, map);
                    }
                });
                if (Integer.valueOf(detail.getProgress()) == 100) {
                    holderItemR.iv_making.setVisibility(View.INVISIBLE);
                    holderItemR.iv_loading.setVisibility(View.INVISIBLE);
                } else {
                    holderItemR.iv_making.setVisibility(View.VISIBLE);
                    holderItemR.iv_loading.setVisibility(View.VISIBLE);
                }
                holderItemR.tv_date.setText("" + detail.getRegDate().substring(0, 10).replaceAll("-", "."));
                holderItemR.tv_no.setText("\u4f53\u68c0\u53f7" + detail.getReportNo());
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Four types: title, left item, right item and footer.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_TITLE;

        // Checked first so that the title counting below only sees positions that hold a report
        // entry.
        if (position == getCount() - 1) {
            return TYPE_ITEM_LAST;
        }

        // An even number of titles up to and including this position puts the row on the left. For
        // entries [year, report, report, year, report], positions 1 and 2 see one title and go
        // right, and position 4 sees two and goes left.
        preIsLeft = countTitles(position) % 2 == 0;
        // Any entry with a non-null year is a title row, whatever side was computed above.
        if (getItem(position).getYear() != null) {
            type = TYPE_TITLE;
        } else if (preIsLeft) {
            type = TYPE_ITEM_LEFT;
        } else {
            type = TYPE_ITEM_RIGHT;
        }

        return type;
    }

    /**
     * Counts entries with a non-null year from index 0 through position inclusive, so every call
     * rescans from the start and its cost grows with position.
     */
    private int countTitles(int position) {
        int count = 0;
        for (int i = 0; i <= position; i++) {
            if (getItem(i).getYear() != null) {
                count++;
            }
        }
        return count;
    }

    class ViewHolderTitle {
        public TextView tv_year;
    }

    /**
     * The left and right holders keep the same views; separate classes keep each cast tied to its
     * view type.
     */
    class ViewHolderItemL {
        public TextView tv_date;
        public TextView tv_no;
        public ImageView iv_loading;
        public ImageView iv_making;
        public RelativeLayout rlyt_main;
    }

    class ViewHolderItemR {
        public TextView tv_date;
        public TextView tv_no;
        public ImageView iv_loading;
        public ImageView iv_making;
        public RelativeLayout rlyt_main;
    }
}
