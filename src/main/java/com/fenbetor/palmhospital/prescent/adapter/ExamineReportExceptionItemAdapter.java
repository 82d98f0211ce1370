/*
 * Binds one test-result row of an examination report: item name, result value, a high or low
 * marker, unit and reference range. Colours and visibility are chosen by which of these fields are
 * filled. setData runs its checks in sequence, and later checks overwrite visibility set by
 * earlier ones, so their order decides the final state. Rows are reused through a Holder kept in
 * the view tag.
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
import com.fenbetor.palmhospital.bean.HealthExaminationDetail;
import com.fenbetor.palmhospital.common.LoggorUtil;

import java.util.List;

/**
 * 异常检验Item
 */
public class ExamineReportExceptionItemAdapter extends ListAdapter<HealthExaminationDetail.ExceptionItem> {
    public ExamineReportExceptionItemAdapter(Context context, List<HealthExaminationDetail.ExceptionItem> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.examine_report_exception_item, viewGroup, false);
            Holder holder = new Holder(view);
            view.setTag(holder);
        }
        Holder holder = (Holder) view.getTag();
        holder.setData(getItem(i));
        return view;
    }

    /**
     * The injector fills these views from their annotation ids in the constructor.
     */
    class Holder {
        @AFWInjectView(id = R.id.project_name)
        TextView projectNameTv;

        @AFWInjectView(id = R.id.normal_value)
        TextView normalValueTv;

        @AFWInjectView(id = R.id.inspection_result)
        TextView inspectionResultTv;

        @AFWInjectView(id = R.id.inspection_unit)
        TextView inspectionUnitTv;

        @AFWInjectView(id = R.id.reference_range)
        TextView referenceRangeTv;

        @AFWInjectView(id = R.id.inspection_unit_text)
        TextView inspectionUnitTextTv;

        @AFWInjectView(id = R.id.reference_text)
        TextView referenceRangeTextTv;


        public Holder(View view) {
            AFWInjector.getInstance().injectView(this, view);

        }

        public void setData(HealthExaminationDetail.ExceptionItem exceptionItem) {
            LoggorUtil.v("exceptionItem",exceptionItem.toString());
            referenceRangeTv.setText(""+exceptionItem.getReferenceRange());
            inspectionUnitTv.setText(""+exceptionItem.getUnit());
            normalValueTv.setText(""+exceptionItem.getExamineResult());
            projectNameTv.setText(""+exceptionItem.getCheckItemName());
            String resultExplain = exceptionItem.getResultExplain();//检查结果
            inspectionResultTv.setText(""+resultExplain);

            // The marker picks the colour: the down and up arrows each get their own colour. Any
            // other marker, including null or empty, falls back to a black name and result over a
            // grey value. Every branch sets all three colours, so a recycled row keeps none of the
            // previous row's colours.
            if(resultExplain!=null && !"".equals(resultExplain)){
                // The value is made visible here, but its final state is decided by the
                // examine-result check further down.
                normalValueTv.setVisibility(View.VISIBLE);

                if("↓".equals(resultExplain)){
                    //偏低显示蓝色
                    projectNameTv.setTextColor(Color.parseColor("#252CEC"));
                    inspectionResultTv.setTextColor(Color.parseColor("#252CEC"));
                    normalValueTv.setTextColor(Color.parseColor("#252CEC"));
                }else if("↑".equals(resultExplain)) {
                    //偏高显示红色
                    projectNameTv.setTextColor(0xffea604a);
                    inspectionResultTv.setTextColor(0xffea604a);
                    normalValueTv.setTextColor(0xffea604a);
                }else{
                    projectNameTv.setTextColor(0xff000000);
                    inspectionResultTv.setTextColor(0xff000000);
                    normalValueTv.setTextColor(Color.parseColor("#959595"));
                }
            }else{
                projectNameTv.setTextColor(0xff000000);
                inspectionResultTv.setTextColor(0xff000000);
                normalValueTv.setTextColor(Color.parseColor("#959595"));
            }
            String inspectionUnit = exceptionItem.getInspectionUnit();
            String unit = exceptionItem.getUnit();

            // For unit visibility, the second check overrides the first. Example: inspectionUnit
            // set but unit empty ends with both unit views INVISIBLE, which keeps their space. If
            // unit is set, both views are shown regardless of inspectionUnit.
            if(inspectionUnit!=null && !"".equals(inspectionUnit)){
                //单位要显示
                inspectionUnitTextTv.setVisibility(View.VISIBLE);
                inspectionUnitTv.setVisibility(View.VISIBLE);
            }else {
                inspectionUnitTextTv.setVisibility(View.GONE);
            }
            if(unit!=null && !"".equals(unit)){
                inspectionUnitTextTv.setVisibility(View.VISIBLE);
                inspectionUnitTv.setVisibility(View.VISIBLE);
            }else {
                inspectionUnitTextTv.setVisibility(View.INVISIBLE);
                inspectionUnitTv.setVisibility(View.INVISIBLE);
            }

            String referenceRange =exceptionItem.getReferenceRange();
            // The reference range and its label are shown or removed together.
            if(referenceRange!=null && !"".equals(referenceRange)){
                referenceRangeTextTv.setVisibility(View.VISIBLE);
                referenceRangeTv.setVisibility(View.VISIBLE);
            }else {
                referenceRangeTextTv.setVisibility(View.GONE);
                referenceRangeTv.setVisibility(View.GONE);
            }

            // The result marker is shown only when it is non-empty, unless the block below hides
            // it.
            if(resultExplain!=null && resultExplain.length()> 0){
                inspectionResultTv.setVisibility(View.VISIBLE);
            }else{
                inspectionResultTv.setVisibility(View.GONE);
            }

            // A null or empty examine result hides the value and also the marker, overriding the
            // two earlier choices.
            if(exceptionItem.getExamineResult()!=null && exceptionItem.getExamineResult().length()>=1){
                normalValueTv.setVisibility(View.VISIBLE);
            }else{
                normalValueTv.setVisibility(View.GONE);
                inspectionResultTv.setVisibility(View.GONE);
            }

            String describe = exceptionItem.getDescribe();
            // A non-empty description repaints the marker grey as the last step, overriding the
            // arrow colour chosen above.
            if(describe!=null && !"".equals(describe)){
                inspectionResultTv.setTextColor(Color.parseColor("#959595"));
            }

        }

    }


}
