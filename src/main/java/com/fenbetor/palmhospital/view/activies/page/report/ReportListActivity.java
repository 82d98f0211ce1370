/*
 * Shows a list of reports grouped by day for a span of months chosen by the calling screen.
 * initView reads the "type" extra and the "monthData" month list from the intent, binds the
 * adapter to mData, then calls loadMonthData. That method builds a start and end day from the
 * first and last months and asks ReportPageOperator for either medical image reports or test
 * reports. Each callback groups the reports into DateGrid entries keyed by check day, then
 * dealData sorts the groups newest first, refreshes the adapter and shows either the list or an
 * empty-state view. Tapping a row opens ReportShowActivity with that group and the row index.
 */
package com.fenbetor.palmhospital.view.activies.page.report;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DateGrid;
import com.fenbetor.palmhospital.bean.Report;
import com.fenbetor.palmhospital.prescent.adapter.ReportListAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.ReportPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 描述: 报告单列表
 */
public class ReportListActivity extends BaseActivity {
    @AFWInjectView(id = R.id.listview)
    private ListView listview;

    private List<DateGrid> monthData = new ArrayList<>();
    private List<DateGrid<Report>> mData = new ArrayList<>();

    private String type = "medical";
    private ReportListAdapter mAdapter;


    @Override
    protected void initView() {
        // Concatenating with "" turns a missing extra into the text "null", so only an explicit
        // "medical" selects the medical branch; any other value, or none, loads test reports.
        type = "" + getIntent().getStringExtra("type");

        // Both the back icon's callback and the calendar icon's callback leave this screen through
        // onBackPressed.
        addHeader(new HeaderViewBar(context, receiveTitle, R.drawable.back, R.drawable.calendar, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                onBackPressed();
            }
        }, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                onBackPressed();
            }
        }));

        // loadMonthData reads the first and last elements of this list, so the caller must pass a
        // non-empty month list.
        monthData = (List<DateGrid>) getIntent().getSerializableExtra("monthData");

        // The flag is true for test reports and false for medical images, matching the branch
        // chosen in loadMonthData.
        mAdapter = new ReportListAdapter(context, mData,!"medical".equals(type)) {
            @Override
            public void itemClick(DateGrid<Report> dateGrid, int position) {
                Intent intent = new Intent();
                intent.setClass(ReportListActivity.this, ReportShowActivity.class);
                intent.putExtra("dateGrid", dateGrid);
                intent.putExtra("receiveTitle", ReportListActivity.this.receiveTitle);
                // The index is sent as a string because ReportShowActivity reads it with
                // getStringExtra and Integer.parseInt.
                intent.putExtra("position", position + "");
                IntentUtil.startActivity(ReportListActivity.this, intent, null);
            }
        };
        listview.setAdapter(mAdapter);

        loadMonthData();
    }

    public void loadMonthData() {
        // Clearing first keeps a repeated load from adding reports to groups left over from an
        // earlier call.
        mData.clear();

        // The day count of the last month is used so the range ends on that month's final day.
        int maxDays = DateUtil.getMaxMonthDay(monthData.get(monthData.size() - 1).getYear(), monthData.get(monthData.size() - 1).getMonth());

        // Start is the first month's year and month followed by "01", and end is the last month's
        // year and month followed by its day count, for example "30" for a 30-day month.
        String startTime = monthData.get(0).getYear() + monthData.get(0).getMonth() + "01";
        String endTime = monthData.get(monthData.size() - 1).getYear() + monthData.get(monthData.size() - 1).getMonth() + maxDays;

        if ("medical".equals(type)) {
            //查询医学影像数据
            ReportPageOperator.getMedicalImageList(context, startTime, endTime, true, new CallBackInterface<List<Report>>() {
                @Override
                public void callBack(List<Report> reports) {
                    for (Report report : reports) {
                        // Reports are grouped by their formatted check day; findDateGridByTime
                        // returns the existing group, or null, in which case a new group is
                        // created and appended.
                        String imageCheckDate = DateUtil.dateNoFormat(report.getImageCheckDate());
                        DateGrid<Report> dateGrid = findDateGridByTime(mData, imageCheckDate);

                        if (null == dateGrid) {
                            dateGrid = new DateGrid<Report>();
                            dateGrid.setDate(imageCheckDate);
                            mData.add(dateGrid);
                        }
                        dateGrid.getData().add(report);
                    }

                    // Sorting and the view switch happen only here, after every report in the
                    // response has been placed in a group.
                    dealData();
                }
            });
        } else {
            //查询检验报告数据
            ReportPageOperator.getTestReportList(context, startTime, endTime,true, new CallBackInterface<List<Report>>() {
                @Override
                public void callBack(List<Report> reports) {
                    for (Report report : reports) {
                        String imageCheckDate = DateUtil.dateNoFormat(report.getImageCheckDate());
                        DateGrid<Report> dateGrid = findDateGridByTime(mData, imageCheckDate);

                        if (null == dateGrid) {
                            dateGrid = new DateGrid<Report>();
                            dateGrid.setDate(imageCheckDate);

                            try {
                                // Only test report groups get a year and month; if parsing fails
                                // the error is printed and the group is still added without them.
                                dateGrid.setYear(DateUtil.dateFormat2Format(imageCheckDate,"yyyyMMdd","yyyy"));
                                dateGrid.setMonth(DateUtil.dateFormat2Format(imageCheckDate,"yyyyMMdd","MM"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            mData.add(dateGrid);
                        }
                        dateGrid.getData().add(report);
                    }

                    dealData();
                }
            });
        }
    }

    public void dealData() {
        // Comparing the second argument with the first gives descending order, so with
        // equal-length yyyyMMdd strings the latest day comes first.
        Collections.sort(mData, new Comparator<DateGrid<Report>>() {
            @Override
            public int compare(DateGrid<Report> reportDateGrid, DateGrid<Report> t1) {
                return t1.getDate().compareTo(reportDateGrid.getDate());
            }
        });
        mAdapter.notifyDataSetChanged();

        // The empty-state image depends on the type, and the message is the screen title prefixed
        // with the "none yet" text.
        if (mData.isEmpty()) {
            if ("medical".equals(type)) {
                showNOData(R.drawable.no_medical_image, "暂无" + receiveTitle);
            } else {
                showNOData(R.drawable.no_test_report, "暂无" + receiveTitle);
            }
        } else {
            showBodyView(BodyView.CONTENT_VIEW);
        }
    }

    /**
     * Linear search that returns the first group whose date equals the given string, or null when
     * no group matches.
     */
    public static DateGrid findDateGridByTime(List<DateGrid<Report>> data, String date) {
        for (DateGrid dateGrid : data) {
            if (dateGrid.getDate().equals(date)) {
                return dateGrid;
            }
        }
        return null;
    }
}
