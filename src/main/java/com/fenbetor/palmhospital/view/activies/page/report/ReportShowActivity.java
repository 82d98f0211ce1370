/*
 * Shows one report from a day's group and lets the user switch between the reports in that group.
 * initView reads the group and the string index, then loadSelectData takes the report at that
 * index, clears the container and adds a medical image view for inspection type "3" or a test
 * report view otherwise. The header's right button opens a ReportMoreView for the group, whose
 * itemClick stores the new index and reloads. Each custom view is closed before it is replaced and
 * again in onDestroy.
 */
package com.fenbetor.palmhospital.view.activies.page.report;

import android.view.View;
import android.widget.LinearLayout;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DateGrid;
import com.fenbetor.palmhospital.bean.Report;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.custom.ReportMedicalView;
import com.fenbetor.palmhospital.prescent.custom.ReportMoreView;
import com.fenbetor.palmhospital.prescent.custom.ReportTestView;
import com.fenbetor.palmhospital.view.base.BaseActivity;

public class ReportShowActivity extends BaseActivity {
    @AFWInjectView(id = R.id.container_layout)
    private LinearLayout containerLayout;


    private ReportMedicalView reportMedicalView;
    private ReportTestView reportTestView;
    private ReportMoreView reportMoreView;

    private DateGrid<Report> dateGrid;
    private int position = 0;

    @Override
    protected void initView() {
        dateGrid = (DateGrid<Report>) getIntent().getSerializableExtra("dateGrid");
        // The list screen sends the index as a string; if the extra is missing, parseInt throws
        // NumberFormatException.
        position = Integer.parseInt(getIntent().getStringExtra("position"));

        showBodyView(BodyView.CONTENT_VIEW);

        addHeader(new HeaderViewBar(context, receiveTitle + "详情", R.drawable.back, R.drawable.more_item, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                onBackPressed();
            }
        }, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                // The previous popup is closed before a new one is built, so the field only ever
                // holds the latest popup.
                if (null != reportMoreView) {
                    reportMoreView.close();
                }
                reportMoreView = new ReportMoreView(ReportShowActivity.this, view, dateGrid, position) {
                    @Override
                    public void itemClick(int position) {
                        // The qualified name is needed because the position parameter hides the
                        // activity's field of the same name.
                        ReportShowActivity.this.position = position;
                        loadSelectData();
                    }
                };
            }
        }));

        loadSelectData();
    }


    public void loadSelectData() {
        // position must be a valid index into this group's report list, or get throws.
        Report report = dateGrid.getData().get(position);
        // Removing every child first leaves only the newly built report view in the container.
        containerLayout.removeAllViews();
        // inspection type "3" is shown as a medical image report
        if ("3".equals(report.getInspectionType())) {
            // Only the earlier view of the same kind is closed here; a view of the other kind
            // stays referenced until it is replaced or onDestroy runs.
            if (null != reportMedicalView) {
                reportMedicalView.close();
            }

            reportMedicalView = new ReportMedicalView(ReportShowActivity.this, report);
            containerLayout.addView(reportMedicalView.getRootView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        } else {
            if (null != reportTestView) {
                reportTestView.close();
            }

            reportTestView = new ReportTestView(ReportShowActivity.this, report);
            containerLayout.addView(reportTestView.getRootView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onDestroy() {
        // All three custom views are closed before super.onDestroy, and the null checks cover
        // views that were never created.
        if (null != reportMedicalView) {
            reportMedicalView.close();
        }

        if (null != reportTestView) {
            reportTestView.close();
        }

        if (null != reportMoreView) {
            reportMoreView.close();
        }
        super.onDestroy();
    }
}
