/*
 * Fills a grid with card center entries, two per row, each cell showing an icon, a name, a
 * clickable name and a label. An entry whose icon id is 0 becomes a blank cell: all its content is
 * made invisible, so the cell still takes up its place in the grid. For the other entries,
 * isCanClick decides whether the next arrow appears and which colour the label takes.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.CardCenter;

import java.util.List;

public class CardCenterAdapter extends ListAdapter<CardCenter> {

    public CardCenterAdapter(Context context, List<CardCenter> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            // Inflating with the parent but without attaching gives the view layout params, which
            // the Holder constructor needs when it sets the width.
            view = LayoutInflater.from(context).inflate(R.layout.card_center_gridview_item, viewGroup, false);
            Holder holder = new Holder(view);
            view.setTag(holder);
        }
        Holder holder = (Holder) view.getTag();
        holder.setData(getItem(i));
        return view;
    }

    class Holder {
        @AFWInjectView(id = R.id.type_icon)
        ImageView typeIcon;
        @AFWInjectView(id = R.id.name_txt)
        TextView nameTxt;
        @AFWInjectView(id = R.id.clickName_txt)
        TextView clickNameTxt;
        @AFWInjectView(id = R.id.label_txt)
        TextView labelTxt;
        @AFWInjectView(id = R.id.next_icon)
        ImageView nexIcon;

        public Holder(View view){
            // Two items per row across the screen width
            android.view.ViewGroup.LayoutParams vl=view.getLayoutParams();
            // For example, a 1080-pixel display at density 3 makes 13dp equal 39px, so each cell
            // is (1080 - 39) / 2 = 520px after integer division.
            vl.width=(DensityUtil.getDisplayPoint(view.getContext()).x-DensityUtil.dip2px(context,13))/2;
            view.setLayoutParams(vl);
            // Injection runs after the resize and only fills the annotated fields.
            AFWInjector.getInstance().injectView(this,view);
        }

        public void setData(CardCenter cardCenter) {
            // An icon id of 0 marks an entry with no content.
            if(cardCenter.getIcon()!=0) {
                typeIcon.setVisibility(View.VISIBLE);
                nameTxt.setVisibility(View.VISIBLE);
                clickNameTxt.setVisibility(View.VISIBLE);
                labelTxt.setVisibility(View.VISIBLE);
                typeIcon.setImageResource(cardCenter.getIcon());
                nameTxt.setText(cardCenter.getName());
                clickNameTxt.setText(cardCenter.getClickName());
                labelTxt.setText(cardCenter.getLabel());
                // Clickable entries show the next arrow with a gray label; the others hide the
                // arrow and use the theme colour.
                if(cardCenter.isCanClick()){
                    nexIcon.setVisibility(View.VISIBLE);
                    labelTxt.setTextColor(context.getResources().getColor(R.color.gray));
                }else{
                    nexIcon.setVisibility(View.INVISIBLE);
                    labelTxt.setTextColor(context.getResources().getColor(R.color.theme_color));
                }
            }else {
                // INVISIBLE keeps each view's space, so a blank cell keeps its layout.
                typeIcon.setVisibility(View.INVISIBLE);
                nameTxt.setVisibility(View.INVISIBLE);
                clickNameTxt.setVisibility(View.INVISIBLE);
                labelTxt.setVisibility(View.INVISIBLE);
                nexIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
