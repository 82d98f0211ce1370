/*
 * Binds a list of per-office queue entries to rows that show the office name and how many people
 * are still waiting. getView reuses a recycled row when one is passed in, or else inflates one and
 * attaches a Holder to it through the view tag. Holder.setData then fills the row from the item at
 * that position. Because rows are reused, setData sets every line visibility and text on each call
 * instead of relying on the inflated defaults.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.QueueUpTicketCall;

import java.util.List;

public class QueueUpTicketCallAdapter extends ListAdapter<QueueUpTicketCall.Waiting> {
    public QueueUpTicketCallAdapter(Context context, List<QueueUpTicketCall.Waiting> mData) {
        super(context, mData);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.queue_up_ticket_call_listview_item, parent, false);
            Holder holder = new Holder(view);
            view.setTag(holder);
        }

        Holder holder = (Holder) view.getTag();
        holder.setData(getItem(position), position);
        return view;
    }

    class Holder {
        @AFWInjectView(id = R.id.label1)
        public TextView label1;

        @AFWInjectView(id = R.id.label2)
        public TextView label2;

        @AFWInjectView(id = R.id.label3)
        public TextView label3;

        @AFWInjectView(id = R.id.top_line)
        public View topLine;

        @AFWInjectView(id = R.id.bottom_line)
        public View bottomLine;


        public Holder(View view) {
            AFWInjector.getInstance().injectView(this, view);
        }

        public void setData(QueueUpTicketCall.Waiting waiting, int position) {

            // The connector lines are hidden at the ends of the list. With 5 items, row 0 hides
            // its top line and row 4 hides its bottom line, and a single-item list hides both on
            // row 0.
            if (position == 0) {
                topLine.setVisibility(View.INVISIBLE);
            } else {
                topLine.setVisibility(View.VISIBLE);
            }

            if (position == (getCount() -1)) {
                bottomLine.setVisibility(View.INVISIBLE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }


            //科室
            label1.setText(waiting.getOfficeName() + "");
            //等待中...
            int waitNumber = Integer.parseInt(waiting.getWaitNumber() + "");

            // The wait count is turned into a string and parsed, so a value that is not an integer
            // throws NumberFormatException out of getView. Zero or less blanks the count and shows
            // the called text, exactly 1 is drawn in #ff6200, and 2 or more uses the theme color.
            if (waitNumber < 1) {
                label3.setText("");
                label2.setText("已叫号");
            } else if (waitNumber == 1) {
                label3.setText(waitNumber + "");
                label3.setTextColor(Color.parseColor("#ff6200"));
                label2.setText("人");
            } else {
                label3.setText(waitNumber + "");
                label3.setTextColor(context.getResources().getColor(R.color.theme_color));
                label2.setText("人");
            }
        }
    }
}
