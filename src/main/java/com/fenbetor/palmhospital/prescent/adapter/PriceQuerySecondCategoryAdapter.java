/*
 * Lists second-level category names and marks the one equal to the key given at construction with
 * a check image and a highlighted background. The key is set only in the constructor, so showing a
 * different selection takes a new adapter.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;

import java.util.List;

/**
 * 价格查询的每个类型的二类的Adapter
 */
public class PriceQuerySecondCategoryAdapter extends ListAdapter<String> {

    /**
     * Name of the selected category, compared against each row's string.
     */
    private String secondKey;

    public PriceQuerySecondCategoryAdapter(Context context, List<String> data, String key) {
        super(context, data);
        secondKey = key;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.price_query_second_category_listview_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.setData(getItem(position));
        return convertView;
    }


    class Holder {
        TextView mName;//二类名称
        View view;
        ImageView mSelect;//显示是否选中

        public Holder(View convertView) {
            view = convertView;
            mName = (TextView) convertView.findViewById(R.id.medical_name);
            mSelect = (ImageView) convertView.findViewById(R.id.select_flag);
        }

        public void setData(String data) {
            mName.setText(data + "");
            // Null-safe match: a null row matches only a null key, and otherwise String.equals
            // decides, so key B highlights only the row B.
            if (data == null ? secondKey == null : data.equals(secondKey)) {
                mSelect.setVisibility(View.VISIBLE);
                view.setBackgroundColor(context.getResources().getColor(
                        R.color.pay_select));
            } else {
                // Both branches reset the image and the background, so a recycled row drops an
                // earlier highlight.
                mSelect.setVisibility(View.GONE);
                view.setBackgroundColor(Color.WHITE);
            }
        }
    }
}
