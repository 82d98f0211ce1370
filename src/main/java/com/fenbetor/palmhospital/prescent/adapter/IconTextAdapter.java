package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.CommonBean;

import java.util.List;

/**
 * Shows CommonBean items as rows with an icon and a label. Each row's background is picked from
 * top, center and bottom drawables by its place in the list. The Holder keeps the row view itself,
 * so setData can set that background together with the icon and the text.
 */
public class IconTextAdapter extends ListAdapter<CommonBean> {
    public IconTextAdapter(Context context, List<CommonBean> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.icon_text_listview_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position), position);
        return convertView;
    }

    class Holder {
        ImageView iconImg;
        TextView labelTxt;

        /**
         * Row view whose background setData changes on each bind.
         */
        private View view;

        public Holder(View convertView) {
            this.view = convertView;
            iconImg = (ImageView) convertView.findViewById(R.id.icon_img);
            labelTxt = (TextView) convertView.findViewById(R.id.label_txt);
        }

        public void setData(CommonBean commonBean, int position) {
            iconImg.setImageResource(commonBean.getIcon());
            labelTxt.setText(commonBean.getContent());

            // With 4 items, position 0 gets item_top, positions 1 and 2 get item_center, and
            // position 3 gets item_bottom. For a single item the position 0 test comes first, so
            // that row gets item_top and never item_bottom.
            if (position == 0) {
                view.setBackgroundResource(R.drawable.item_top);
            } else if (position < getCount() - 1) {
                view.setBackgroundResource(R.drawable.item_center);
            } else {
                view.setBackgroundResource(R.drawable.item_bottom);
            }
        }
    }
}
