/*
 * Binds a list of ApplyStep items to rows that show a name, a time and a progress marker. getView
 * inflates apply_listview_item once per recycled view and stores a Holder in its tag. It then
 * passes the item, its position and the row count to Holder.setData. setData resets every marker
 * to its default, picks connector visibility from the position, and picks the marker and text
 * color by comparing the item's step with its position.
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
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.ApplyStep;

import java.util.List;

public class ApplyOutHospitalAdapter extends ListAdapter<ApplyStep> {
    public ApplyOutHospitalAdapter(Context context, List<ApplyStep> mData) {
        super(context, mData);
    }

   @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.apply_listview_item, parent, false);
            Holder holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        Holder holder = (Holder) convertView.getTag();
        holder.setData(getItem(position),position,getCount());
        return convertView;
    }

    class Holder {
        @AFWInjectView(id = R.id.time_txt)
        TextView timeTxt;
        @AFWInjectView(id = R.id.status_txt)
        TextView statusTxt;
        @AFWInjectView(id = R.id.d_v_1)
        View dV1;
        @AFWInjectView(id = R.id.d_v_2)
        View dV2;
        @AFWInjectView(id = R.id.current_img)
        ImageView currentImg;
        @AFWInjectView(id = R.id.current_view)
        View currentView;

        public Holder(View convertView) {
            AFWInjector.getInstance().injectView(this, convertView);

        }

        public void setData(ApplyStep applyStep,int position,int count){
            // Every visibility is reset before the branches below because a recycled row keeps
            // whatever the previous item set.
            dV1.setVisibility(View.VISIBLE);
            dV2.setVisibility(View.VISIBLE);
            currentImg.setVisibility(View.INVISIBLE);
            currentView.setVisibility(View.INVISIBLE);
            // dV1 is hidden on the first row and dV2 on the last. With one item both are
            // hidden, because position 0 is both the first and the last row.
            if (position == 0){
                dV1.setVisibility(View.INVISIBLE);
            }
            if (position == count - 1){
                dV2.setVisibility(View.INVISIBLE);
            }

            // For an item whose step is 2: at position 2 the current image shows with #f6603b
            // text; at position 1 (step greater) the plain marker shows with #333333; at position
            // 3 (step smaller) the plain marker shows with #959595.
            if (applyStep.getStep() == position){
                currentImg.setVisibility(View.VISIBLE);
                statusTxt.setTextColor(Color.parseColor("#f6603b"));
            }else if (applyStep.getStep() > position){
                currentView.setVisibility(View.VISIBLE);
                statusTxt.setTextColor(Color.parseColor("#333333"));
            }else {
                currentView.setVisibility(View.VISIBLE);
                statusTxt.setTextColor(Color.parseColor("#959595"));
            }
            // Concatenating with "" turns a null name or time into the text "null" instead of
            // throwing.
            statusTxt.setText(""+applyStep.getName());
            timeTxt.setText(""+applyStep.getTime());
        }
    }

}
