/*
 * Binds floor construction entries as single-line cells whose look follows each item's selected
 * flag. A selected item gets the highlighted background and white text; any other item gets no
 * background and grey text. Rows are inflated once and rebound through a Holder in the view tag.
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
import com.fenbetor.palmhospital.bean.FloorGuide;

import java.util.List;

public class FloorConstructionAdapter extends ListAdapter<FloorGuide.Construction> {
    public FloorConstructionAdapter(Context context, List<FloorGuide.Construction> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.floor_guide_construction_item_view, viewGroup, false);
            Holder holder = new Holder(view);
            view.setTag(holder);
        }
        Holder holder = (Holder) view.getTag();
        holder.setData(getItem(i));
        return view;
    }

    class Holder {
        View view;
        TextView nameTv;

        public Holder(View view) {
            // The root view is kept so setData can change the whole cell's background.
            this.view = view;
            nameTv = (TextView) view.findViewById(R.id.name_tv);
        }

        public void setData(FloorGuide.Construction construction) {
            nameTv.setText("" + construction.getName());

            if (construction.isSelected()) {
                view.setBackgroundResource(R.drawable.week_date_bg);
                nameTv.setTextColor(0xffffffff);
            } else {
                // Resource 0 clears the background; this is needed because a recycled cell may
                // still carry the selected background.
                view.setBackgroundResource(0);
                nameTv.setTextColor(Color.parseColor("#959595"));
            }
        }
    }

}
