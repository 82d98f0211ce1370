/*
 * Binds the sections of a health-examination report as an accordion. Each row has a tappable title
 * and a nested list of test items, with a footer for the examining doctor and exam date. Each
 * Holder owns an inner ExamineReportExceptionItemAdapter over a list that it refills on every
 * bind. Expansion is adapter state: before any tap only row 0 is open. A tap records the row and
 * whether it should open, then notifyDataSetChanged rebinds every visible row so all other rows
 * collapse.
 */
package com.fenbetor.palmhospital.prescent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.adapter.ListAdapter;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthExaminationDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 体检报告项目内容
 */
public class ExamineReportContentAdapter extends ListAdapter<HealthExaminationDetail.ItemContent> {
    /**
     * Position of the last tapped title, or -1 while nothing has been tapped. The value -1 selects
     * the default of opening only row 0.
     */
    private int selectItem=-1;

    /**
     * Whether the row at selectItem is expanded, decided once when its title is tapped.
     */
    private boolean selectExpanded;

    public ExamineReportContentAdapter(Context context, List<HealthExaminationDetail.ItemContent> mData) {
        super(context, mData);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.examine_report_content_item, viewGroup, false);
            Holder holder = new Holder(view);
            view.setTag(holder);
        }
        Holder holder = (Holder) view.getTag();
        holder.setData(getItem(i),i);
        return view;
    }

    class Holder {
        @AFWInjectView(id = R.id.tv_title)
        public TextView tv_title;//检查项目标题

        @AFWInjectView(id = R.id.tv_shenhe)
        public TextView tv_shenhe;//审核

        @AFWInjectView(id = R.id.tv_date_shenhe)
        public TextView tv_date_shenhe;//审核时间

        @AFWInjectView(id = R.id.iv_showOrclose)
        public ImageView iv_showOrclose;//收起箭头

        @AFWInjectView(id = R.id.lv_detail)
        public ListView lv_detail;//检验明细列表

        @AFWInjectView(id = R.id.rlyt_title)
        public RelativeLayout rlyt_title;//标题


        private RelativeLayout rlyt_jiancha_d = null;// 检查医生区域
        private TextView tv_jiancha_d = null;// 检查医生
        private TextView tv_date_jiancha_d = null;// 检查时间

        /**
         * This is the same list instance passed to the inner adapter in the constructor. setData
         * clears and refills it rather than replacing it.
         */
        private List<HealthExaminationDetail.ExceptionItem> exceptionItemList = new ArrayList<>();

        private View footView;

        public Holder(View view) {
            AFWInjector.getInstance().injectView(this, view);

            ExamineReportExceptionItemAdapter reportDetailAdapter = new ExamineReportExceptionItemAdapter(context, exceptionItemList);
            lv_detail.setAdapter(reportDetailAdapter);

            // The footer is inflated without a parent, once per Holder, and appended below the
            // test items.
            footView = LayoutInflater.from(context).inflate(R.layout.examine_report_exception_footer, null);
            lv_detail.addFooterView(footView);


        }

        //填充数据
        public void setData(HealthExaminationDetail.ItemContent itemContent,int position) {
            exceptionItemList.clear();
            exceptionItemList.addAll(itemContent.getTestItems());

            {
                //脚标初始化
                rlyt_jiancha_d = (RelativeLayout) footView.findViewById(R.id.rlyt_jiancha_d);
                tv_jiancha_d = (TextView) footView.findViewById(R.id.tv_jiancha_d);
                tv_date_jiancha_d = (TextView) footView.findViewById(R.id.tv_date_jiancha_d);


                //脚标
                rlyt_jiancha_d.setVisibility(View.GONE);
                tv_jiancha_d.setVisibility(View.GONE);
                tv_date_jiancha_d.setVisibility(View.GONE);
                // Everything starts hidden because the holder is recycled. Each non-empty field
                // then reveals the container and its own view. For example, no doctor but an exam
                // date gives a visible container, hidden doctor text and a visible date.
                if(!CharacterUtil.isNullOrEmpty(itemContent.getExamineDoctor())){
                    rlyt_jiancha_d.setVisibility(View.VISIBLE);
                    tv_jiancha_d.setVisibility(View.VISIBLE);
                    tv_jiancha_d.setText(""+itemContent.getExamineDoctor());
                }
                if(!CharacterUtil.isNullOrEmpty(itemContent.getExamDate())){
                    rlyt_jiancha_d.setVisibility(View.VISIBLE);
                    tv_date_jiancha_d.setVisibility(View.VISIBLE);
                    tv_date_jiancha_d.setText(""+itemContent.getExamDate());
                }

                // The footer lookups, footer text and title are bound on every bind.
                tv_title.setText(itemContent.getExamProjectName());
            }

            // The position travels in the title's tag, which is set on each bind, so the listener
            // reports the row this recycled title shows now.
            rlyt_title.setTag(position);
            rlyt_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem = Integer.valueOf(v.getTag().toString());
                    // Reads the tapped row's current visibility: a collapsed list means the tap
                    // should expand it.
                    selectExpanded = lv_detail.getVisibility()==View.GONE;
                    // Rebinding all rows lets the branch below collapse every row except the
                    // tapped one.
                    notifyDataSetChanged();
                }
            });

            //箭头更新
            if(selectItem==-1){
                // Example: tapping row 2 while it is collapsed sets selectItem to 2 and
                // selectExpanded to true; after the rebind, row 2 is open and rows 0, 1 and 3 are
                // closed. Tapping row 2 again finds it visible, so every row ends closed.
                if(position==0){
                    lv_detail.setVisibility(View.VISIBLE);
                    iv_showOrclose.setImageResource(R.drawable.report_close);
                }else{
                    lv_detail.setVisibility(View.GONE);
                    iv_showOrclose.setImageResource(R.drawable.report_show);
                }
            }else{
                // Only the tapped row flips, based on its visibility at the tap: expanded collapses,
                // collapsed expands.
                if(position==selectItem){
                    //箭头  显示与隐藏
                    if(selectExpanded){
                        lv_detail.setVisibility(View.VISIBLE);
                        iv_showOrclose.setImageResource(R.drawable.report_close);
                    }else{
                        lv_detail.setVisibility(View.GONE);
                        iv_showOrclose.setImageResource(R.drawable.report_show);
                    }
                }else{
                    lv_detail.setVisibility(View.GONE);
                    iv_showOrclose.setImageResource(R.drawable.report_show);
                }
            }

        }

    }


}
