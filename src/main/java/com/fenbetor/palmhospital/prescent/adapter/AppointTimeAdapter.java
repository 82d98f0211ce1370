/*
 * Binds each AppointTime into a list row that shows its time slot, a number area and an am/pm
 * timeline marker, and reports touches on the action label text3 back to the caller. getView
 * inflates a row only once and keeps its ViewHolder in the view tag, and ViewHolder.setData
 * rewrites every view that can differ between rows. The holder keeps the position it was last
 * bound to, so the touch callback reports the row currently shown, not the row the holder was
 * created for.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointTime;
import com.fenbetor.palmhospital.prescent.controller.AppointController;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

import java.util.List;

public class AppointTimeAdapter extends ListAdapter<AppointTime> {

    /**
     * Receives the row position whenever the action label text3 fires its touch callback.
     */
    private CallBackInterface<Integer> mCppointClick;

    public AppointTimeAdapter(Context context, List<AppointTime> mData, CallBackInterface<Integer> appointClick) {
        super(context, mData);
        this.mCppointClick = appointClick;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only new rows get a ViewHolder here; recycled rows already carry one in their tag, and
        // the cast below relies on that.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.appoint_time_listview_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.setData(position, getItem(position));
        return convertView;
    }


    class ViewHolder {

        @AFWInjectView(id = R.id.text1)
        public TextView text1;
        @AFWInjectView(id = R.id.text2)
        public TextView text2;
        @AFWInjectView(id = R.id.text3)
        public TextView text3;
        @AFWInjectView(id = R.id.text4)
        public TextView text4;
        @AFWInjectView(id = R.id.iv_ampm)
        public ImageView iv_ampm;
        @AFWInjectView(id = R.id.view_above)
        public View view_above;
        @AFWInjectView(id = R.id.view_below)
        public View view_below;
        @AFWInjectView(id = R.id.view_fill)
        public View view_fill;
        @AFWInjectView(id = R.id.wait_num_layout)
        public LinearLayout waitNumLayout;

        @AFWInjectView(id = R.id.limit_txt)
        public TextView limitTxt;

        /**
         * Updated on each setData call and read at touch time, so a recycled holder reports its
         * current row.
         */
        private int position = 0;

        /**
         * Pixel size of text1 as inflated, kept so setData can undo the smaller size that some
         * rows apply.
         */
        private final float defaultTextSize;

        public ViewHolder(View view) {
            AFWInjector.getInstance().injectView(this, view);
            defaultTextSize = text1.getTextSize();
            // The listener is attached once per holder, so it reads the position field instead of
            // a value captured when it was built.
            text3.setOnTouchListener(new OnTouchListenerImp(text3, new CallBackInterface<View>() {
                @Override
                public void callBack(View view) {
                    mCppointClick.callBack(position);
                }
            }));
        }

        public void setData(int position, AppointTime appointTime) {

            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/DS-DIGII.TTF");
            text1.setTypeface(typeface);
            text4.setTypeface(typeface);

            // The label depends only on whether AppointController.getGhyylx() returns "G"; any
            // other value gives the second label.
            text3.setText(AppointController.getGhyylx().equals("G") ? "挂号" : "预约");
            // This hospital shows the current and the limit number instead of a waiting number
            if ("510101".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                waitNumLayout.setVisibility(View.VISIBLE);
                text2.setText("" + appointTime.getCurrentNumber());
                limitTxt.setText("" + appointTime.getLimitNumber());
            } else {
                // In this branch limitTxt holds a fixed label rather than a number.
                limitTxt.setText("候诊号");
              // An empty wait number hides the whole number area, so the row shows no placeholder.
              if (CharacterUtil.isNullOrEmpty(appointTime.getWaitNumber())) {
                    waitNumLayout.setVisibility(View.GONE);
                } else {
                    waitNumLayout.setVisibility(View.VISIBLE);
                    try {
                        // A numeric wait number is padded to two digits, so 7 shows as 07 and 12
                        // stays 12; a value that does not parse as an integer lands in the catch
                        // and is shown as it is.
                        text2.setText(String.format("%02d", Integer.parseInt("" + appointTime.getWaitNumber())));
                    } catch (Exception e) {
                        text2.setText("" + appointTime.getWaitNumber());
                    }
                }
            }


            // Restore the inflated size first, because a recycled row may still carry the smaller
            // size set below.
            text1.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            if (!CharacterUtil.isNullOrEmpty(appointTime.getTimeFrameStart())) {
                text1.setText("" + appointTime.getTimeFrameStart());
                if (!CharacterUtil.isNullOrEmpty(appointTime.getTimeFrameEnd())) {
                    text4.setText(" - " + appointTime.getTimeFrameEnd());
                } else {
                    text4.setText("");
                }
            } else {
                // Without a start time, text4 is cleared and text1 shows the wait time instead.
                text4.setText("");
                // A wait time longer than eight characters, such as an eleven-character range,
                // shrinks text1 to 20sp, because the one-argument setTextSize uses sp.
                if (appointTime.getWaitTime().length() > 8) {
                    text1.setTextSize(20f);
                }
                text1.setText("" + appointTime.getWaitTime());
            }


            this.position = position;

            // The first row hides the line above it and shows the marker; a first row not flagged
            // pm gets the am image.
            if (position == 0) {
                view_above.setVisibility(View.INVISIBLE);
                view_below.setVisibility(View.VISIBLE);
                if (!"pm".equals(appointTime.getFlag())) {
                    iv_ampm.setImageResource(R.drawable.time_am);
                }
                iv_ampm.setVisibility(View.VISIBLE);
                view_fill.setVisibility(View.GONE);
            } else {
                // Later rows draw the connecting line above and hide the marker, with view_fill
                // shown in its place.
                view_above.setVisibility(View.VISIBLE);
                iv_ampm.setVisibility(View.INVISIBLE);
                view_fill.setVisibility(View.VISIBLE);
            }
            // Every pm row shows the pm marker whatever its position, overriding the hidden marker
            // and visible fill set above.
            if ("pm".equals(appointTime.getFlag())) {
                iv_ampm.setVisibility(View.VISIBLE);
                iv_ampm.setImageResource(R.drawable.time_pm);
                view_fill.setVisibility(View.GONE);
                view_below.setVisibility(View.VISIBLE);
            }
        }
    }
}
