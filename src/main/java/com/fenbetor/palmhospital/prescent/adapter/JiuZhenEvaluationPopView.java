/*
 * Lists DateGrid entries for a popup as dates in yyyy.MM.dd form and highlights the row whose
 * position equals timeIndex, which is set at construction. Each entry's date goes through
 * DateUtil.dateNoFormat, and its first eight characters are read as yyyyMMdd and reformatted for
 * display. The chosen row gets the theme color and a visible underline. Every other row gets grey
 * text and a hidden line.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DateGrid;

import java.text.ParseException;
import java.util.List;

/**
 * 类名                ：JiuZhenEvaluationPopView
 * 包名                ：com.fenbetor.palmhospital.prescent.adapter
 * 描述                ：就诊评价，选择时间段弹出框Adapter
 */
public class JiuZhenEvaluationPopView extends ListAdapter<DateGrid> {
    /**
     * Index of the highlighted row; it is assigned only in the constructor.
     */
    private int timeIndex;

    public JiuZhenEvaluationPopView(Context context, List<DateGrid> mData, int timeIndex) {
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

        public void setData(DateGrid dateGrid, int position) {
            try {
                // The first eight characters of the normalized date are parsed with the pattern
                // yyyyMMdd and written back out as yyyy.MM.dd.
                String content = DateUtil.dateFormat2Format(DateUtil.dateNoFormat(dateGrid.getDate()).substring(0, 8), "yyyyMMdd", "yyyy.MM.dd");
                labelTxt.setText(content);
            } catch (ParseException e) {
                // A date that fails to parse leaves the label empty rather than stopping the list,
                // and the highlight below is still applied to the row.
                e.printStackTrace();
                labelTxt.setText("");
            }
            // Both branches reset the line and the color so a recycled row loses any earlier
            // highlight; INVISIBLE keeps the line's space so rows keep one height.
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
