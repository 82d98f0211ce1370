/*
 * Lists reports by project name and reports touches on a row through itemClick. getView reuses or
 * inflates a row with a cached Holder, then installs a new touch listener and sets the label text.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Report;

import java.util.List;

public class ReportSelectAdapter extends ListAdapter<Report> {

    public ReportSelectAdapter(Context context, List<Report> mData) {
        super(context, mData);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.listview_item_simple_right_icon_text, parent, false);
            Holder holder = new Holder(view);
            view.setTag(holder);
        }

        // set on every bind so a recycled view reports its current position
        view.setOnTouchListener(new OnTouchListenerImp(view, new CallBackInterface<View>() {
            @Override
            public void callBack(View v) {
                // The callback passes the whole backing list together with the captured position,
                // so a handler can read the touched item as mData.get(position).
                itemClick(mData, position);
            }
        }));

        Holder holder = (Holder) view.getTag();
        holder.setData(getItem(position));

        return view;
    }

    /**
     * Empty here. Overriding it is how a subclass reacts to a touched row.
     */
    public void itemClick(List<Report> mData, int position) {

    }

    class Holder {
        TextView labelTxt;

        public Holder(View view) {
            labelTxt = (TextView) view.findViewById(R.id.text1);
        }

        public void setData(Report report) {
            // A null project name is shown as the text null.
            labelTxt.setText(report.getProjectName() + "");
        }
    }
}
