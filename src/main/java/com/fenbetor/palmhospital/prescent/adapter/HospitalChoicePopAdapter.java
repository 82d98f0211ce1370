/*
 * Lists time-period strings for a popup and highlights the row whose position equals timeIndex,
 * which is fixed when the adapter is built. Each row shows its string. The highlighted row shows
 * its underline view and uses the theme color, and every other row hides the line and uses grey
 * text.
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

import java.util.List;

/**
 * 类名                ：HospitalChoicePopAdapter
 * 包名                ：com.fenbetor.palmhospital.prescent.adapter
 * 描述                ：咨询页面，选择时间段弹出框Adapter
 */
public class HospitalChoicePopAdapter extends ListAdapter<String> {
    /**
     * Index of the highlighted row; it is assigned only in the constructor, so showing a different
     * selection needs a new adapter.
     */
    private int timeIndex;

    public HospitalChoicePopAdapter(Context context, List<String> mData, int timeIndex) {
        super(context, mData);
        this.timeIndex = timeIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ask_auto_listview_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position), position);
        return convertView;
    }

    class Holder {
        TextView labelTxt;
        View line_view;

        public Holder(View convertView) {
            line_view = convertView.findViewById(R.id.line_view);
            labelTxt = (TextView) convertView.findViewById(R.id.label_txt);
        }

        public void setData(String content, int position) {
            labelTxt.setText(content);
            // Both branches set the visibility and the color because a recycled row would
            // otherwise keep an earlier highlight. INVISIBLE, not GONE, keeps the line's space so
            // all rows keep one height.
            if (position == timeIndex) {
                line_view.setVisibility(View.VISIBLE);
                labelTxt.setTextColor(labelTxt.getResources().getColor(R.color.theme_color));
            } else {
                line_view.setVisibility(View.INVISIBLE);
                labelTxt.setTextColor(Color.parseColor("#959595"));
            }
        }
    }
}
