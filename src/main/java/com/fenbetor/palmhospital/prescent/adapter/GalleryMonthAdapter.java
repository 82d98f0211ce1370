/*
 * Shows one row per DateGrid entry with its year, month and record amount, and a fixed type label.
 * Rows are recycled through a Holder stored in the view tag, so the four view lookups run once per
 * inflated row.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DateGrid;

import java.util.List;

public class GalleryMonthAdapter extends ListAdapter<DateGrid> {

    public GalleryMonthAdapter(Context context, List<DateGrid> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.gallery_amount_item,viewGroup,false);
            Holder holder=new Holder(view);
            view.setTag(holder);
        }
        Holder holder= (Holder) view.getTag();
        // The bind runs on every call, for new and recycled rows alike, so a reused row never
        // keeps text from its previous entry.
        holder.setData(getItem(i));
        return view;
    }

    class Holder{
        TextView yearTxt;
        TextView monthTxt;
        TextView amountTxt;
        TextView typeTxt;
        public Holder(View view){
            yearTxt= (TextView) view.findViewById(R.id.year);
            monthTxt= (TextView) view.findViewById(R.id.month);
            amountTxt= (TextView) view.findViewById(R.id.amount);
            typeTxt= (TextView) view.findViewById(R.id.type_txt);
        }

        /**
         * The year and the amount are each joined to a fixed suffix string, which turns them into
         * text; the month goes to setText exactly as getMonth returns it.
         */
        public void setData(DateGrid grid){

            yearTxt.setText(grid.getYear()+"\u5e74");
            monthTxt.setText(grid.getMonth());
            amountTxt.setText(grid.getAmount()+"\u6761");
            // The same label is set for every row, whatever the entry.
            typeTxt.setText("\u8bb0\u5f55");
        }
    }
}
