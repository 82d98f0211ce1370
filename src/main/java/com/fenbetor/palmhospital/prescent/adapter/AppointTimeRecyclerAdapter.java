/*
 * Shows appointment dates with single selection, each item displaying a weekday or a today label,
 * an optional time-of-day label and the date as MM.dd. Touching an item marks only that
 * AppointDate as selected in the shared list, rebinds all items through notifyDataSetChanged so
 * colours and backgrounds follow the selection flag, then passes the item's position to the
 * callback. Selection lives in the data objects rather than in the holders, so it survives view
 * recycling.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointDate;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class AppointTimeRecyclerAdapter extends RecyclerView.Adapter<AppointTimeRecyclerAdapter.MyHolder> {

    /**
     * This list is the caller's own list; the touch handler writes selection flags into its
     * objects.
     */
    private List<AppointDate> mData;
    private Context mContext;
    private CallBackInterface<Integer> mItemClick;

    public AppointTimeRecyclerAdapter(Context context, List<AppointDate> data, CallBackInterface<Integer> itemClick) {
        this.mContext = context;
        this.mData = data;
        this.mItemClick = itemClick;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder is given the same item callback.
        MyHolder holder = new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.appoint_week_date, parent, false), mItemClick);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.setData(mData.get(position), position);
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView weekTxt;
        private TextView amTxt;
        private TextView dateTxt;
        /**
         * Set in setData on each bind and read when the item is touched.
         */
        private int position;
        private LinearLayout weekLayout;

        public MyHolder(View itemView, CallBackInterface<Integer> mItemClick) {
            super(itemView);
            weekLayout = (LinearLayout) itemView.findViewById(R.id.week_layout);
            weekTxt = (TextView) itemView.findViewById(R.id.week_txt);
            amTxt = (TextView) itemView.findViewById(R.id.am_txt);
            dateTxt = (TextView) itemView.findViewById(R.id.date_txt);

            // Select only the touched date, then notify the listener
            itemView.setOnTouchListener(new OnTouchListenerImp(itemView, new CallBackInterface<View>() {
                @Override
                public void callBack(View view) {
                    // Clearing the other flags in the same pass leaves the touched item as the
                    // only one selected.
                    for (int i = 0; i < getItemCount(); i++) {
                        AppointDate appointDate = mData.get(i);
                        appointDate.setSelect(position == i);
                    }
                    // A full refresh is needed because the item that was selected before, wherever
                    // it is, must be redrawn as unselected.
                    notifyDataSetChanged();
                    mItemClick.callBack(position);
                }
            }));
        }

        public void setData(AppointDate appointDate, int position) {
            this.position = position;
            String dateStr = DateUtil.dateNoFormat("" + appointDate.getAppointmentDate());
            int dateLength = dateStr.length();
            // Keep only MMdd of a yyyyMMdd date
            if (dateLength == 8) {
                dateStr = dateStr.substring(dateLength - 4);
            }
            // Comparing against today's date in MMdd form shows the today label; the year takes no
            // part in the match.
            if (DateUtil.getDateByFormat(new Date(), "MMdd").equals(dateStr)) {
                weekTxt.setText("今天");
            } else {
                // Other days show the weekday with the prefix 星期 replaced by 周.
                String week = appointDate.getWeek().replaceAll("星期", "周");
                weekTxt.setText("" + week);
            }

            // Every 午 character is removed before the time frame is shown; an empty time frame
            // hides the label.
            if (!CharacterUtil.isNullOrEmpty(appointDate.getTimeFrame())) {
                String timeFrame = appointDate.getTimeFrame().replaceAll("午", "");
                amTxt.setVisibility(View.VISIBLE);
                amTxt.setText(timeFrame);
            } else {
                amTxt.setVisibility(View.GONE);
            }

            try {
                // On a ParseException only the stack trace is printed, and the date text keeps
                // whatever it showed before.
                dateTxt.setText(DateUtil.dateFormat2Format(dateStr, "MMdd", "MM.dd"));
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // Unselected items use two grays, with a lighter date; the selected item uses white
            // text over the week_date_bg drawable.
            if (!appointDate.isSelect()) {
                setTextColor(Color.parseColor("#959595"), Color.parseColor("#b1b1b1"));
            } else {
                setTextColor(Color.WHITE, Color.WHITE);
            }
            setViewBg(appointDate.isSelect());
        }

        /**
         * The first colour goes to the weekday and time-of-day labels, the second to the date.
         */
        public void setTextColor(int text1Color, int text2Color) {
            weekTxt.setTextColor(text1Color);
            amTxt.setTextColor(text1Color);
            dateTxt.setTextColor(text2Color);
        }

        private void setViewBg(Boolean isChecked) {
            if (isChecked) {
                weekLayout.setBackgroundResource(R.drawable.week_date_bg);
            } else {
                weekLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

}
