/*
 * Lists reports by project name and highlights the one whose position equals the index given at
 * construction. The adapter keeps that index for its whole lifetime, because nothing here changes
 * it.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Report;

import java.util.List;

public class ReportChoiceAdapter extends ListAdapter<Report> {

    private int currentIndex;

    public ReportChoiceAdapter(Context context, List<Report> mData, int currentIndex) {
        super(context, mData);
        this.currentIndex = currentIndex;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ask_auto_listview_item, parent, false);
            Holder holder = new Holder(view);
            view.setTag(holder);
        }

        Holder holder = (Holder) view.getTag();
        // Only the project name string reaches the Holder. The position is passed along so it can
        // be compared with currentIndex.
        holder.setData(getItem(position).getProjectName() + "", position);
        return view;
    }

    class Holder {
        View line_view;

        TextView labelTxt;

        public Holder(View view) {
            line_view = view.findViewById(R.id.line_view);
            labelTxt = (TextView) view.findViewById(R.id.label_txt);
        }

        public void setData(String content, int position) {

            labelTxt.setText(content + "");

            // Both branches set the underline visibility and the text color, because a recycled
            // row may have been the highlighted one. With currentIndex 2, row 2 gets a visible
            // line and the theme color, and every other row gets an invisible line and #959595.
            if (position == currentIndex) {
                line_view.setVisibility(View.VISIBLE);
                labelTxt.setTextColor(labelTxt.getResources().getColor(R.color.theme_color));
            } else {
                line_view.setVisibility(View.INVISIBLE);
                labelTxt.setTextColor(Color.parseColor("#959595"));
            }
        }
    }
}
