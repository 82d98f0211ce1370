/*
 * Lists meal types as tabs, marking the selected one with a visible underline and theme-coloured
 * text and the rest with #333333 text. The selected state is read from each OrderMealType on every
 * bind. Changing it on the data and refreshing the adapter therefore moves the highlight.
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
import com.fenbetor.palmhospital.bean.OrderMealType;

import java.util.List;

public class OrderMealTypeAdapter extends ListAdapter<OrderMealType> {
    public OrderMealTypeAdapter(Context context, List<OrderMealType> mData) {
        super(context, mData);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ask_auto_listview_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position));

        return convertView;
    }


    class Holder {
        TextView labelTxt;
        View lineView;

        public Holder(View convertView) {
            labelTxt = (TextView) convertView.findViewById(R.id.label_txt);
            lineView = convertView.findViewById(R.id.line_view);
        }

        public void setData(OrderMealType data) {
            labelTxt.setText(""+data.getName());
            // Both branches set visibility and colour, so a recycled row never keeps the highlight
            // of a previously selected type.
            if(data.isSelected()){
                lineView.setVisibility(View.VISIBLE);
                labelTxt.setTextColor(labelTxt.getResources().getColor(R.color.theme_color));
            }else{
                // INVISIBLE rather than GONE keeps the line's space, so rows are the same height
                // whether or not they are selected.
                lineView.setVisibility(View.INVISIBLE);
                labelTxt.setTextColor(Color.parseColor("#333333"));
            }

        }
    }
}
