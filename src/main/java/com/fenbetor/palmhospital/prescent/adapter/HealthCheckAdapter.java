/*
 * Binds lab test items to list rows, showing each item's name, result value and reference notes,
 * and colours the row by the arrow in its result. AFWInjector fills the Holder's fields from their
 * annotated ids. setData resets every colour and visibility it touches on each bind, because
 * recycled rows still carry an earlier item's state. A result containing "↓" gets one colour and
 * one containing "↑" gets another. Anything else, including an empty result or an exception while
 * colouring, falls back to black name text with a grey value.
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
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.healthdoc.HealthZyCheck;

import java.util.List;

/**
 * 检验检查适配器
 */
public class HealthCheckAdapter extends ListAdapter<HealthZyCheck.HealthMzCheckItem> {

    public HealthCheckAdapter(Context context, List<HealthZyCheck.HealthMzCheckItem> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.examine_test_listview_item,viewGroup,false);
            Holder holder=new Holder(view);
            view.setTag(holder);
        }
        Holder holder= (Holder) view.getTag();
        holder.setData(getItem(i));
        return view;
    }


    class Holder{
        /**
         * Each annotated id is looked up in the row view that the constructor passes to
         * injectView.
         */
        @AFWInjectView(id = R.id.reference_range_txt)
        TextView referenceRange;
        @AFWInjectView(id = R.id.project_name_txt)
        TextView projectNameTxt;
        @AFWInjectView(id = R.id.inspection_result_txt)
        TextView inspectionResultTxt;
        @AFWInjectView(id = R.id.reference_txt)
        TextView referenceText;
        @AFWInjectView(id = R.id.normal_value_txt)
        TextView normalValueTxt;
        @AFWInjectView(id = R.id.inspection_unit_txt)
        TextView inspectionUnitTxt;
        @AFWInjectView(id = R.id.inspection_unit_text_txt)
        TextView inspectionUnitTextTxt;

        public Holder(View view){
            AFWInjector.getInstance().injectView(this,view);
        }
        public void setData(HealthZyCheck.HealthMzCheckItem item){
            // Text is set before the visibility checks below, so a hidden view still holds the
            // current item's text; the "" prefix turns null into "null".
            referenceRange.setText(""+item.getLimitNotes());
            inspectionUnitTextTxt.setVisibility(View.GONE);
            normalValueTxt.setText(""+item.getResultValue());
            // The result and unit views are hidden on every bind whatever the item holds, so only
            // the name, value and reference views can appear.
            inspectionResultTxt.setVisibility(View.GONE);
            projectNameTxt.setText(item.getSubClassName()+"");
            // The empty check runs first, so contains below is never called on null or empty text.
            if(!CharacterUtil.isNullOrEmpty(item.getResultValue())){
                try{
                    // "↓" is tested before "↑", so a value containing both arrows takes the first
                    // colour.
                    if(item.getResultValue().contains("↓")){
                        projectNameTxt.setTextColor(Color.parseColor("#252CEC"));
                        inspectionResultTxt.setTextColor(Color.parseColor("#252CEC"));
                        normalValueTxt.setTextColor(Color.parseColor("#252CEC"));

                    }else if(item.getResultValue().contains("↑")){
                        projectNameTxt.setTextColor(Color.rgb(234, 96, 74));
                        inspectionResultTxt.setTextColor(Color.rgb(234, 96, 74));
                        normalValueTxt.setTextColor(Color.rgb(234, 96, 74));

                    }else{
                        projectNameTxt.setTextColor(Color.rgb(0, 0, 0));
                        inspectionResultTxt.setTextColor(Color.rgb(0, 0, 0));
                        normalValueTxt.setTextColor(Color.parseColor("#959595"));
                    }

                }catch (Exception e){
                    projectNameTxt.setTextColor(Color.rgb(0, 0, 0));
                    inspectionResultTxt.setTextColor(Color.rgb(0, 0, 0));
                    normalValueTxt.setTextColor(Color.parseColor("#959595"));
                }

            }else{
                projectNameTxt.setTextColor(Color.rgb(0, 0, 0));
                inspectionResultTxt.setTextColor(Color.rgb(0, 0, 0));
                normalValueTxt.setTextColor(Color.parseColor("#959595"));
            }
            inspectionUnitTxt.setVisibility(View.GONE);

            inspectionUnitTextTxt.setVisibility(View.GONE);


            // The reference text and its label are shown or hidden together, based only on whether
            // limit notes are present.
            if(CharacterUtil.isNullOrEmpty(item.getLimitNotes())){
                referenceRange.setVisibility(View.GONE);
                referenceText.setVisibility(View.GONE);
            }else{
                referenceRange.setVisibility(View.VISIBLE);
                referenceText.setVisibility(View.VISIBLE);

            }
            // The value view is visible only when a result is present.
            if(CharacterUtil.isNullOrEmpty(item.getResultValue())){
                normalValueTxt.setVisibility(View.GONE);

            }else{
                normalValueTxt.setVisibility(View.VISIBLE);
            }
        }
    }

}
