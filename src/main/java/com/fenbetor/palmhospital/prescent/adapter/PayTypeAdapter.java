/*
 * Lists payment methods as rows of icon, platform name and check mark, and styles each row by
 * whether its PayType is selected. getView reuses a recycled row view with its Holder, then
 * setData writes the current item into the cached child views.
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
import com.fenbetor.common.inject.ResourceHelper;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.PayType;

import java.util.List;

/**
 * 移动支付的支付方式的适配器
 */
public class PayTypeAdapter extends ListAdapter<PayType> {
    public PayTypeAdapter(Context context, List<PayType> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means no row can be reused, so one is inflated and its Holder is
        // stored as the tag; later calls take the Holder back from the tag instead of looking up
        // the child views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.pay_type_list_item, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.setData(getItem(position));
        return convertView;
    }

    class Holder {
        ImageView typeIcon;
        TextView typeTxt;
        ImageView selectIcon;
        View view;
        /**
         * Turns the icon name from PayType.getIcon into a drawable resource id.
         */
        ResourceHelper resHelper = ResourceHelper.getInstance();

        public Holder(View view) {
            this.view = view;
            typeIcon = (ImageView) view.findViewById(R.id.type_icon);
            typeTxt = (TextView) view.findViewById(R.id.type_txt);
            selectIcon = (ImageView) view.findViewById(R.id.select_icon);
        }

        public void setData(PayType data) {
            // init() runs first on every bind, so getIcon and getPayPlatformName are read only
            // after it.
            data.init();
            typeIcon
                    .setImageResource(resHelper.getResourceId(
                            ResourceHelper.mDrawable,data.getIcon()));
            typeTxt.setText(data.getPayPlatformName());
            // Both branches set the check mark, the background and the text colour, so a recycled
            // row never keeps the styling of the item it showed before.
            if (data.isSelected()) {
                selectIcon.setVisibility(View.VISIBLE);
                view.setBackgroundColor(context.getResources().getColor(
                        R.color.pay_select));
                typeTxt.setTextColor(context.getResources().getColor(
                        R.color.theme_color));
            } else {
                selectIcon.setVisibility(View.INVISIBLE);
                view.setBackgroundColor(Color.WHITE);
                typeTxt.setTextColor(context.getResources().getColor(
                        R.color.black));
            }
        }
    }
}
