/*
 * Renders one lab test result per row: project name, result, abnormal marker, unit and reference
 * range. setData writes the texts, colors the name, result and marker by the marker value, and
 * hides the unit and reference-range views when their values are null or empty, so rows without
 * those fields collapse. Every color and visibility is set on each bind, because rows are recycled
 * through the Holder kept in the view tag.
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
import com.fenbetor.palmhospital.bean.ReportTestDetail;

import java.util.List;

public class ReportTestExamineAdapter extends ListAdapter<ReportTestDetail> {
    public ReportTestExamineAdapter(Context context, List<ReportTestDetail> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.examine_test_listview_item, parent, false);
            Holder holder = new Holder(view);
            view.setTag(holder);
        }

        Holder holder = (Holder) view.getTag();
        holder.setData(getItem(position));
        return view;
    }

    class Holder {

        @AFWInjectView(id = R.id.reference_range_txt)
        TextView referenceRange;

        @AFWInjectView(id = R.id.reference_txt)
        TextView referenceText;

        @AFWInjectView(id = R.id.inspection_unit_txt)
        TextView inspectionUnitTxt;

        @AFWInjectView(id = R.id.inspection_unit_text_txt)
        TextView inspectionUnitTextTxt;

        @AFWInjectView(id = R.id.normal_value_txt)
        TextView normalValueTxt;

        @AFWInjectView(id = R.id.inspection_result_txt)
        TextView inspectionResultTxt;

        @AFWInjectView(id = R.id.project_name_txt)
        TextView projectNameTxt;

        public Holder(View view) {
            AFWInjector.getInstance().injectView(this, view);
        }

        public void setData(ReportTestDetail reportTestDetail) {
            //参考范围
            referenceRange.setText(reportTestDetail.getReferenceRange());
            //检验单位
            inspectionUnitTextTxt.setText(reportTestDetail.getInspectionUnit());
            //正常值
            normalValueTxt.setText(reportTestDetail.getNormalValue());
            //检验结果
            inspectionResultTxt.setText(reportTestDetail.getInspectionResult());
            //项目名称
            projectNameTxt.setText(reportTestDetail.getProjectName());

            // A marker of ↓ turns the three texts #252CEC, ↑ turns them rgb(234, 96, 74), and ↑↑
            // turns them rgb(239, 149, 12). Any other non-empty value gets the default colors.
            // Matching is exact, so ↑ with a trailing space also gets the default.
            if (!CharacterUtil.isNullOrEmpty(reportTestDetail.getNormalValue())) {

                if ("↓".equals(reportTestDetail.getNormalValue())) {//蓝色小于
                    projectNameTxt.setTextColor(Color.parseColor("#252CEC"));
                    inspectionResultTxt.setTextColor(Color.parseColor("#252CEC"));
                    normalValueTxt.setTextColor(Color.parseColor("#252CEC"));
                } else if ("↑".equals(reportTestDetail.getNormalValue())) {//橙色大于
                    projectNameTxt.setTextColor(Color.rgb(234, 96, 74));
                    inspectionResultTxt.setTextColor(Color.rgb(234, 96, 74));
                    normalValueTxt.setTextColor(Color.rgb(234, 96, 74));
                } else if ("↑↑".equals(reportTestDetail.getNormalValue())) {//橙色大于
                    projectNameTxt.setTextColor(Color.rgb(239, 149, 12));
                    inspectionResultTxt.setTextColor(Color.rgb(239, 149, 12));
                    normalValueTxt.setTextColor(Color.rgb(239, 149, 12));
                } else {//(等于)其他
                    projectNameTxt.setTextColor(Color.rgb(0, 0, 0));
                    inspectionResultTxt.setTextColor(Color.rgb(0, 0, 0));
                    normalValueTxt.setTextColor(Color.parseColor("#959595"));
                }

            } else {
                // A null or empty marker uses the same default as an unmatched one: black name and
                // result, with a #959595 marker. This way a recycled row drops the previous row's
                // highlight.
                projectNameTxt.setTextColor(Color.rgb(0, 0, 0));
                inspectionResultTxt.setTextColor(Color.rgb(0, 0, 0));
                normalValueTxt.setTextColor(Color.parseColor("#959595"));
            }

            // The unit text and its companion view are hidden or shown together. With a null or
            // empty unit, both become GONE and take no space.
            if (CharacterUtil.isNullOrEmpty(reportTestDetail.getInspectionUnit())) {//检验单位
                inspectionUnitTxt.setVisibility(View.GONE);
                inspectionUnitTextTxt.setVisibility(View.GONE);
            } else {
                inspectionUnitTxt.setVisibility(View.VISIBLE);
                inspectionUnitTextTxt.setVisibility(View.VISIBLE);
            }

            if (CharacterUtil.isNullOrEmpty(reportTestDetail.getReferenceRange())) {//参考范围
                referenceRange.setVisibility(View.GONE);
                referenceText.setVisibility(View.GONE);
            } else {
                referenceRange.setVisibility(View.VISIBLE);
                referenceText.setVisibility(View.VISIBLE);
            }

            // The marker view collapses when there is no marker, after its color has already been
            // set above.
            if (CharacterUtil.isNullOrEmpty(reportTestDetail.getNormalValue())) {//正常值
                normalValueTxt.setVisibility(View.GONE);
            } else {
                normalValueTxt.setVisibility(View.VISIBLE);
            }

        }
    }
}
