/*
 * Shows one health-exam report split into sections picked from a header drop-down: the combined
 * suggestion, the summary, the abnormal items, then one entry per office in the report's detail
 * list. onResume fetches the report by the "reportNo" intent extra, rebuilds officeList with three
 * fixed entries plus one per office, and shows section 0. The header's left image and text both
 * build a ChoiceHealthExaminationOfficeView over that same list, and its item click relabels the
 * header and calls switchData with the picked position. switchData hides both layouts, then shows
 * either the text block (style1) or the list (style2) with a matching adapter and, for some
 * offices, a footer; positions from 3 up index getDetail() at position − 3.
 */
package com.fenbetor.palmhospital.view.activies.page.report;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthExaminationDetail;
import com.fenbetor.palmhospital.prescent.adapter.ExamineReportContent1Adapter;
import com.fenbetor.palmhospital.prescent.adapter.ExamineReportContentAdapter;
import com.fenbetor.palmhospital.prescent.adapter.ExamineReportExceptionItemAdapter;
import com.fenbetor.palmhospital.prescent.custom.ChoiceHealthExaminationOfficeView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.ReportPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:  体检 综合建议  综述
 */
public class HealthExaminationDetailActivity extends BaseActivity {

    /**
     * Shared by the abnormal-item and office sections; its adapter and footer are swapped on every
     * switchData call.
     */
    @AFWInjectView(id = R.id.listview)
    private ListView listview;//所有的内容
    /**
     * Container for tvContent, shown only for the text sections (positions 0 and 1).
     */
    @AFWInjectView(id = R.id.style1)
    private RelativeLayout style1;
    @AFWInjectView(id = R.id.tv_content)
    private TextView tvContent = null;
    /**
     * List container, made visible for the abnormal-item section and the office sections.
     */
    @AFWInjectView(id = R.id.style2)
    private LinearLayout style2;

    //小结
    @AFWInjectView(id=R.id.xiaojie_layout)
    private RelativeLayout xiaoJieLayout = null;
    /**
     * Office summary (sumup), hidden when empty and coloured by whether the text contains "未见".
     */
    @AFWInjectView(id=R.id.tv_xiaojie)
    private TextView xiaoJieTxt = null;

    /**
     * Rebuilt on every header tap rather than reused.
     */
    private ChoiceHealthExaminationOfficeView officeView;
    /**
     * Each map holds "selected" and "office"; the list index is exactly the position switchData
     * receives.
     */
    private List<Map<String, Object>> officeList = new ArrayList<>();
    /**
     * Stays null until the fetch returns, and switchData shows the no-data view while it is null.
     */
    private HealthExaminationDetail healthExaminationDetail;
    private String reportNo;
    /**
     * Footer currently attached to listview; each branch removes it before setting a new adapter,
     * so at most one is attached.
     */
    private View footView;
    @Override
    protected void initView() {
        // Shows the content body straight away; switchData later swaps in the no-data view if
        // needed.
        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context));
        // Used by every fetch in onResume.
        reportNo = getIntent().getStringExtra("reportNo");

        CallBackInterface<View> leftCallBack = new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
                // Debounce so rapid taps do not build several selectors.
                if (!TouchFastUtil.isFastDoubleClick()) {
                    // Gets officeList by reference, so it sees the entries onResume filled; before
                    // the first fetch returns the list is empty.
                    officeView = new ChoiceHealthExaminationOfficeView(context, officeList) {
                        @Override
                        public void itemClick(int position) {
                            ((HeaderViewBar) getHeader()).setLeftTxt(1, officeList.get(position).get("office") + "");
                            switchData(position);
                        }
                    };
                }
            }
        };
        ((HeaderViewBar) getHeader()).addLeftView(HeaderViewBar.ViewType.image, R.drawable.spread, "", leftCallBack);
        ((HeaderViewBar) getHeader()).addLeftView(HeaderViewBar.ViewType.txt, 0, "综合建议", leftCallBack);
        ((HeaderViewBar) getHeader()).addLeftView(HeaderViewBar.ViewType.image, R.drawable.back, "", new CallBackInterface<View>() {
            @Override
            public void callBack(View data) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen refetches and resets the view to
        // section 0.
        ReportPageOperator.getHealthExamReportDetail(context,reportNo, new CallBackInterface<HealthExaminationDetail>() {
            @Override
            public void callBack(HealthExaminationDetail data) {
                healthExaminationDetail = data;
                // On a null result officeList keeps whatever it held before, and switchData(0)
                // then shows the no-data view.
                if (healthExaminationDetail != null) {
                    officeList.clear();
                    // The order of these three fixed entries must match the position 0, 1 and 2
                    // branches in switchData.
                    officeList.add(new HashMap<String, Object>());
                    officeList.get(0).put("selected", true);
                    officeList.get(0).put("office", "综合建议");
                    officeList.add(new HashMap<String, Object>());
                    officeList.get(1).put("selected", false);
                    officeList.get(1).put("office", "综述");
                    officeList.add(new HashMap<String, Object>());
                    officeList.get(2).put("selected", false);
                    officeList.get(2).put("office", "异常项");
                    if (healthExaminationDetail.getDetail() != null) {
                        // Offices are appended in detail-list order, so officeList index = detail
                        // index + 3, which switchData relies on.
                        for (HealthExaminationDetail.HealthExaminationItem healthExaminationItem : healthExaminationDetail.getDetail()) {
                            officeList.add(new HashMap<String, Object>());
                            officeList.get(officeList.size() - 1).put("selected", false);
                            officeList.get(officeList.size() - 1).put("office", healthExaminationItem.getOfficeName() + "");
                        }
                    }
                }
                ((HeaderViewBar) getHeader()).setLeftTxt(1, "综合建议");
                // Always returns to the combined-suggestion section after a fetch, matching the
                // header text just set.
                switchData(0);
            }
        });
    }

    /**
     * Picks the section for a selector position. Example: with officeList ["综合建议", "综述", "异常项",
     * office A, office B], position 4 skips the first three branches and shows getDetail().get(1),
     * office B.
     */
    public void switchData(int position) {
        if (healthExaminationDetail == null) {
            showNOData(R.drawable.no_test_report,"无此项数据");
        } else {
            // Hide both layouts first so only the one this branch chooses ends up visible.
            style2.setVisibility(View.GONE);
            style1.setVisibility(View.GONE);
            if (position == 0) {
                String suggestStr = healthExaminationDetail.getSuggest();
                if(suggestStr!=null){
                    initText(suggestStr);
                }
            } else if (position == 1) {
                String summarizeStr = healthExaminationDetail.getSummarize();
                if(summarizeStr!=null){
                    initText(summarizeStr);
                }
            } else if (position == 2) {
                // The office summary does not apply to the abnormal-item list.
                xiaoJieLayout.setVisibility(View.GONE);
                style2.setVisibility(View.VISIBLE);
                if(healthExaminationDetail.getException()!=null && !healthExaminationDetail.getException().isEmpty()){
                    // Drops a footer left from an office section so it does not trail the abnormal
                    // items.
                    if (footView != null) {
                        listview.removeFooterView(footView);
                    }
                    ExamineReportExceptionItemAdapter examineReportExceptionItemAdapter = new ExamineReportExceptionItemAdapter(context, healthExaminationDetail.getException());
                    listview.setAdapter(examineReportExceptionItemAdapter);
                    showBodyView(BodyView.CONTENT_VIEW);
                }else {
                    showNOData(R.drawable.no_test_report,"无此项数据");
                }
            } else if(healthExaminationDetail.getDetail()!=null && !healthExaminationDetail.getDetail().isEmpty()){
                showBodyView(BodyView.CONTENT_VIEW);
                xiaoJieLayout.setVisibility(View.VISIBLE);
                style2.setVisibility(View.VISIBLE);
                // Offset by the three fixed entries at the top of officeList.
                HealthExaminationDetail.HealthExaminationItem healthExaminationItem = healthExaminationDetail.getDetail().get(position - 3);
                if(!CharacterUtil.isNullOrEmpty(healthExaminationItem.getSumup())){
                    xiaoJieTxt.setVisibility(View.VISIBLE);
                    xiaoJieTxt.setText(healthExaminationItem.getSumup() + "");
                    // Text without "未见" is shown in the blue highlight, text containing it in
                    // grey.
                    if(!healthExaminationItem.getSumup().contains("未见")){
                        xiaoJieTxt.setTextColor(Color.parseColor("#02a0e7"));
                    }else{
                        xiaoJieTxt.setTextColor(Color.parseColor("#959595"));
                    }
                }else {
                    xiaoJieTxt.setVisibility(View.GONE);
                }
                // examType "1" uses ExamineReportContentAdapter with no footer; any other type
                // uses ExamineReportContent1Adapter plus a freshly inflated footer for the
                // examining doctor and approval date.
                if ("1".equals(healthExaminationItem.getExamType())) {
                    if (footView != null) {
                        listview.removeFooterView(footView);
                    }
                    ExamineReportContentAdapter adapter = new ExamineReportContentAdapter(context, healthExaminationItem.getContents());
                    listview.setAdapter(adapter);
                } else {
                    if (footView != null) {
                        listview.removeFooterView(footView);
                    }
                    // Inflated anew for each office so its fields never carry over from the last
                    // one.
                    footView = LayoutInflater.from(context).inflate(R.layout.examine_report_exception_footer, null);
                    // Added before setAdapter, which older ListView versions require for a footer
                    // to show.
                    listview.addFooterView(footView);
                    RelativeLayout rlyt_jiancha_d = (RelativeLayout) footView.findViewById(R.id.rlyt_jiancha_d);
                    TextView tv_jiancha_d = (TextView) footView.findViewById(R.id.tv_jiancha_d);
                    TextView tv_date_jiancha_d = (TextView) footView.findViewById(R.id.tv_date_jiancha_d);
                    // The doctor/date row becomes visible if either value is present; otherwise it
                    // keeps the layout's default visibility.
                    if (!CharacterUtil.isNullOrEmpty(healthExaminationItem.getDoctorName())){
                        rlyt_jiancha_d.setVisibility(View.VISIBLE);
                        tv_jiancha_d.setText("检查:  " + healthExaminationItem.getDoctorName());
                    }
                    if (!CharacterUtil.isNullOrEmpty(healthExaminationItem.getApprovalDate())) {
                        rlyt_jiancha_d.setVisibility(View.VISIBLE);
                        tv_date_jiancha_d.setText(healthExaminationItem.getApprovalDate() + "");
                    }
                    ExamineReportContent1Adapter examineReportExceptionItemAdapter = new ExamineReportContent1Adapter(context, healthExaminationItem.getContents());
                    listview.setAdapter(examineReportExceptionItemAdapter);
                }
            }else{
                showNOData(R.drawable.no_test_report,"无此项数据");
            }
        }
    }

    /**
     * Shows a text section: an empty string gives the no-data view, anything else fills tvContent
     * and shows style1.
     */
    public void initText(String content) {
        if(content!=null && content.length()>0){
            tvContent.setText(content);
            style1.setVisibility(View.VISIBLE);
            showBodyView(BodyView.CONTENT_VIEW);
        }else{
            showNOData(R.drawable.no_test_report,"无此项数据");
        }

    }
}
