/*
 * Fills a list with office names and highlights each QueryBed whose selected flag is set, using an
 * indicator line and green text. The flag is read from the data, so a change of selection shows
 * only once the rows are bound again.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.QueryBed;

import java.util.List;

public class BedQueryLeftAdapter extends ListAdapter<QueryBed> {

    public BedQueryLeftAdapter(Context context, List<QueryBed> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.ask_auto_listview_item, viewGroup, false);
            Holder holder = new Holder(view);
            view.setTag(holder);
        }
        Holder holder = (Holder) view.getTag();
        holder.setData(getItem(i));
        return view;
    }

    class Holder {
        @AFWInjectView(id = R.id.label_txt)
        TextView label_txt;
        @AFWInjectView(id = R.id.line_view)
        View lineView;


        public Holder(View view){
            // Fields are filled by AFWInjector from their annotation ids; this must run before
            // setData touches them.
            AFWInjector.getInstance().injectView(this,view);
        }

        public void setData(QueryBed queryBed) {
            if(queryBed.isSelected()){
                lineView.setVisibility(View.VISIBLE);
                label_txt.setTextColor(Color.parseColor("#62c082"));
            }else{
                // INVISIBLE rather than GONE keeps the line's space reserved, so the row layout
                // does not shift when the selection changes.
                lineView.setVisibility(View.INVISIBLE);
                label_txt.setTextColor(Color.parseColor("#333333"));
            }
            // The empty-string prefix turns a null office name into the text null instead of
            // passing null to setText.
            label_txt.setText(""+queryBed.getOfficeName());
        }
    }
}
