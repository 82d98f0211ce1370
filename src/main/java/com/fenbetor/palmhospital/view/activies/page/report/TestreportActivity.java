/*
 * Shows lab test reports for the last six months as a month gallery above a six-week day calendar.
 * initView builds empty month grids and 42 day cells, then, when the card-status tip is hidden,
 * fetches reports once and files them into their month grids. After the fetch the listeners are
 * attached. Picking a month rebuilds the day cells with resetDayData and then files that month's
 * reports into matching days with loadMonthData. Tapping a day opens its single report directly,
 * or a dialog listing several.
 */
package com.fenbetor.palmhospital.view.activies.page.report;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.component.GalleyScrollView;
import com.fenbetor.common.component.MesureGridView;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DateGrid;
import com.fenbetor.palmhospital.bean.Report;
import com.fenbetor.palmhospital.prescent.adapter.ReportAdapter;
import com.fenbetor.palmhospital.prescent.adapter.ReportSelectAdapter;
import com.fenbetor.palmhospital.prescent.custom.ExceptionView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.ReportPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TestreportActivity extends BaseActivity {
    @AFWInjectView(id = R.id.monthGallery)
    private GalleyScrollView monthGallery;
    @AFWInjectView(id = R.id.no_medical_layout)
    private LinearLayout noMedicalLayout;
    @AFWInjectView(id = R.id.dateGridView)
    private MesureGridView dateGridView;
    @AFWInjectView(id = R.id.dateLayout)
    private RelativeLayout dateLayout;
    @AFWInjectView(id = R.id.rlyt_recent)
    private RelativeLayout rlytRecent;
    @AFWInjectView(id = R.id.go_to_other_month)
    private TextView goToOtherMonth;
    /**
     * One grid per month, oldest first and ending with the current month; filled by createMonth
     * and given reports in loadYearMonthData.
     */
    private List<DateGrid<Report>> monthData = new ArrayList<DateGrid<Report>>();
    /**
     * Gallery item views, index-aligned with monthData; the gallery click handler maps a clicked
     * view back to its month through indexOf.
     */
    private List<View> monthListView = new ArrayList<View>();
    /**
     * The 42 calendar cells (six weeks of seven days) backing the grid adapter; the cell objects
     * are reused and only re-labelled by resetDayData.
     */
    private List<DateGrid<Report>> mData = new ArrayList<DateGrid<Report>>();
    private ReportAdapter mAdapter;
    private Dialog dialog;
    private ExceptionView noMedicalView;
    /**
     * Set once the report fetch has returned; until then loadMonthData does nothing, so month
     * selections made earlier cannot fill cells.
     */
    private boolean hasLoadOver = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place while the base class runs its
        // creation steps.
        needShowCardStatusTip = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        addHeader(new HeaderViewBar(context, receiveTitle, R.drawable.back, R.drawable.time_list, new CallBackInterface<View>() {
            @Override
            public void callBack(View obj) {
                onBackPressed();
            }
        }, new CallBackInterface<View>() {
            @Override
            public void callBack(View obj) {
                // The list button hands the whole month list to ReportListActivity; the cast is
                // needed because putExtra takes a Serializable, which ArrayList is.
                Intent intent = new Intent();
                intent.setClass(context, ReportListActivity.class);
                intent.putExtra("monthData", (Serializable) monthData);
                intent.putExtra("receiveTitle", receiveTitle);
                intent.putExtra("type", "testreport");
                IntentUtil.startActivity(context, intent, null);
            }
        }));

        noMedicalView = new ExceptionView(noMedicalLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View obj) {
                // Retry action of the empty or error view.
                dequeAllRequest();
            }
        });

        int width = DensityUtil.getDisplayPoint(context).x;
        // Six rows of cells, each one seventh of the width less a 6dp margin, plus 5dp. Example:
        // width 1080px at density 3 gives (1080-18)/7 = 151 by integer division, times 6 is 906,
        // plus 15 makes 921px.
        int dateWidth = (width - DensityUtil.dip2px(context, 6)) / 7 * 6 + DensityUtil.dip2px(context, 5);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) dateLayout.getLayoutParams();
        rl.height = dateWidth;
        dateLayout.setLayoutParams(rl);
        mAdapter = new ReportAdapter(context, mData);
        dateGridView.setAdapter(mAdapter);
        rlytRecent.setVisibility(View.GONE);
        createMonth();
        // Reports are fetched only when the card-status tip exists and is hidden; otherwise the
        // body is shown without data and nothing is fetched.
        if (cardStatusTipView != null && cardStatusTipView.getVisibility() == View.GONE) {
            loadYearMonthData();
        } else {
            showBodyView(BodyView.CONTENT_VIEW);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics event logged on every resume, not just the first entry.
        MobclickAgent.onEvent(context, "EnterReport");
    }

    /**
     * 加载近六个月的报告
     */
    private void loadYearMonthData() {
        // The fetch runs from the first day of the month six months back up to today. Example:
        // today 20240815 gives a start of 20240201 (pattern yyyyMM01) and an end of 20240815.
        Calendar calendar = Calendar.getInstance();
        String endDate = DateUtil.getDateByFormat(calendar.getTime(), "yyyyMMdd");
        calendar.add(Calendar.MONTH, -6);
        String startDate = DateUtil.getDateByFormat(calendar.getTime(), "yyyyMM01");
        ReportPageOperator.getTestReportList(context, startDate, endDate, true, new CallBackInterface<List<Report>>() {
            @Override
            public void callBack(List<Report> data) {
                // Each report is filed under the month grid whose getDate() equals the first six
                // characters (yyyyMM) of its check date. Reports whose month has no grid are
                // skipped, and so is a date too short to cut, which throws inside the empty catch.
                for (Report entity : data) {
                    String reportDate = DateUtil.dateNoFormat(entity.getImageCheckDate());
                    try {
                        DateGrid dateGrid = findDateGridByTime(monthData, reportDate.substring(0, 6));
                        if (dateGrid != null) {
                            dateGrid.getData().add(entity);
                        }
                    } catch (Exception e) {
                    }
                }
                // Scans from the newest month back to the first one whose getAmount() is positive.
                // If that is the current month nothing happens; otherwise the "go to other month"
                // banner shows that month and count, and its tag stores the index for the banner's
                // click.
                for (int i = monthData.size() - 1; i > -1; i--) {
                    if (monthData.get(i).getAmount() > 0) {
                        if (i == monthData.size() - 1) {
                            break;
                        } else {
                            rlytRecent.setVisibility(View.VISIBLE);
                            rlytRecent.setTag(i);
                            goToOtherMonth.setText(monthData.get(i).getMonth() + "月\n有"
                                    + monthData.get(i).getAmount() + "份报告");
                            break;
                        }
                    }
                }
                // The flag is set and the listeners attached before flushMonth reselects the last
                // month, so that selection can already load data.
                hasLoadOver = true;
                listener();
                showBodyView(BodyView.CONTENT_VIEW);
                flushMonth();
            }
        });
    }

    /**
     * 根据时间获得时间网格
     */
    public static DateGrid findDateGridByTime(List<DateGrid<Report>> datagrids, String time) {
        // Linear scan that returns the first grid whose getDate() equals time, or null when none
        // matches or the list is empty.
        DateGrid datagridrel = null;
        for (DateGrid datagrid : datagrids) {
            if (datagrid.getDate().equals(time)) {
                datagridrel = datagrid;
                break;
            }
        }
        return datagridrel;
    }

    public void loadMonthData(DateGrid monthGrid) {
        // Only fills cells; resetDayData must already have labelled mData with this month's dates,
        // or no day will match.
        if (hasLoadOver == true) {
            // Hides the banner pointing to another month once a month is being shown.
            rlytRecent.setVisibility(View.GONE);
            noMedicalView.showContent();
            List<Report> daylist = monthGrid.getData();
            for (Report entity : daylist) {
                // Each report goes to the cell whose getDate() equals its formatted check date; a
                // null result (no matching cell) drops the report.
                List<Report> temp = getDayReportList(mData, DateUtil.dateNoFormat(entity.getImageCheckDate()));
                if (temp != null) {
                    temp.add(entity);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 根据日期获得当天的报告列表
     */
    private List<Report> getDayReportList(List<DateGrid<Report>> datagrids, String time) {
        // Same first-match scan as findDateGridByTime but returns the cell's report list, or null
        // when no cell matches.
        List<Report> datarel = null;
        for (DateGrid datagrid : datagrids) {
            if (datagrid.getDate().equals(time)) {
                datarel = datagrid.getData();
                break;
            }
        }
        return datarel;
    }

    private void listener() {
        rlytRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner's tag holds the index of the most recent month that has reports, set
                // in loadYearMonthData.
                monthGallery.setSelectItem((Integer) v.getTag());
            }
        });

        monthGallery.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works only because monthListView and monthData share the same index order.
                int position = monthListView.indexOf(v);
                // Cells are re-labelled for the chosen month before any reports are filed into
                // them.
                resetDayData(monthData.get(position));
                if (monthData.get(position).getAmount() < 1) {
                    noMedicalView.showNoData(R.drawable.no_test_report, "暂无" + receiveTitle);
                } else {
                    noMedicalView.showContent();
                    loadMonthData(monthData.get(position));
                }
            }
        });

        dateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DateGrid<Report> dateGrid = mData.get(position);
                // Days with a null or empty report list ignore the tap.
                if (dateGrid.getData() == null || dateGrid.getData().isEmpty() || dateGrid.getData().size() == 0) {
                } else {
                    if (dateGrid.getData().size() == 1) {
                        Intent intent = new Intent();
                        intent.setClass(context, ReportShowActivity.class);
                        intent.putExtra("dateGrid", dateGrid);
                        intent.putExtra("receiveTitle", receiveTitle);
                        // The report position is sent as a string, "0" here and the list index in
                        // the dialog path.
                        intent.putExtra("position", "0");
                        IntentUtil.startActivity(context, intent, null);
                    } else {
                        View view2 = LayoutInflater.from(context).inflate(R.layout.popwindow_listview, null);
                        TextView popTitle = (TextView) view2.findViewById(R.id.pop_title);
                        popTitle.setText("您本日共有" + dateGrid.getData().size() + "份报告,请选择:");
                        ListView listview = (ListView) view2.findViewById(R.id.pull_refresh_list);

                        // With more than five reports the list is capped at half the screen height
                        // so the dialog fits.
                        if (dateGrid.getData().size() > 5) {
                            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) listview.getLayoutParams();
                            ll.height = DensityUtil.getDisplayPoint(context).y / 2;
                            listview.setLayoutParams(ll);
                        }

                        // This local adapter shadows the mAdapter field within this block; tapping
                        // a row closes the dialog and opens the report at that index.
                        ReportSelectAdapter mAdapter = new ReportSelectAdapter(context, dateGrid.getData()) {
                            @Override
                            public void itemClick(List<Report> mData, int position) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                    dialog = null;
                                }
                                Intent intent = new Intent();
                                intent.setClass(context, ReportShowActivity.class);
                                intent.putExtra("dateGrid", dateGrid);
                                intent.putExtra("receiveTitle", receiveTitle);
                                intent.putExtra("position", "" + position);
                                IntentUtil.startActivity(TestreportActivity.this, intent, null);
                            }

                        };
                        listview.setAdapter(mAdapter);
                        // Any earlier dialog is dismissed first, so at most one selection dialog
                        // is held in the dialog field.
                        if (dialog != null) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        dialog = new Dialog(context, R.style.TransparentMyDialog);
                        dialog.setContentView(view2);
                        dialog.setCanceledOnTouchOutside(true);
                        dialog.setCancelable(true);
                        dialog.show();
                    }
                }
            }
        });
    }

    private void createMonth() {
        monthGallery.setAlpha((float) 0.3);
        String curYear = DateUtil.getDateByFormat(new Date(), "yyyy");
        String curMonth = DateUtil.getDateByFormat(new Date(), "MM");
        String mon = DateUtil.getDateByFormat(new Date(), "MM");
        monthData.clear();
        Calendar startCalendar = Calendar.getInstance();
        // Steps back six months and then forward one per pass, so the grids cover the five
        // previous months and the current one. Example: in August they run March to August.
        startCalendar.add(Calendar.MONTH, -6);
        for (int i = 0; i < 6; i++) {
            startCalendar.add(Calendar.MONTH, +1);
            String yearTemp = DateUtil.getDateByFormat(startCalendar.getTime(), "yyyy");
            String monthTemp = DateUtil.getDateByFormat(startCalendar.getTime(), "MM");
            // A grid is flagged only when its two-digit month equals the current month.
            DateGrid<Report> dateGrid = new DateGrid<Report>(yearTemp, monthTemp, "", curMonth.equals(monthTemp) ? true : false, 0);
            monthData.add(dateGrid);
        }

        monthListView.clear();
        for (int i = 0; i < monthData.size(); i++) {
            DateGrid dateGrid = monthData.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.gallery_amount_item, null);
            TextView yearTxt = (TextView) view.findViewById(R.id.year);
            TextView monthTxt = (TextView) view.findViewById(R.id.month);
            TextView amountTxt = (TextView) view.findViewById(R.id.amount);
            TextView typeTxt = (TextView) view.findViewById(R.id.type_txt);
            yearTxt.setText(dateGrid.getYear() + "年");
            monthTxt.setText(dateGrid.getMonth());
            amountTxt.setText(dateGrid.getAmount() + "份");
            typeTxt.setText("报告");
            monthListView.add(view);
        }

        // Views are added in monthData order, which keeps the index alignment the click handler
        // depends on.
        monthGallery.addViewToScrollView(monthListView);

        mData.clear();
        // Cells start labelled only by their index; resetDayData gives them real dates when a
        // month is picked.
        for (int i = 0; i < 6 * 7; i++) {
            mData.add(new DateGrid<Report>(i + ""));
        }
        mAdapter.notifyDataSetChanged();
        // Starts on the newest month, the last view.
        monthGallery.setSelectItem(monthListView.size() - 1);
    }

    /**
     * Refreshes each gallery item's year, month and count from monthData after reports are filed.
     * Unlike createMonth it writes the bare year and amount without the suffix text, then
     * reselects the newest month.
     */
    public void flushMonth() {
        for (int i = 0; i < monthListView.size(); i++) {
            DateGrid dateGrid = monthData.get(i);
            View view = monthListView.get(i);
            TextView yearTxt = (TextView) view.findViewById(R.id.year);
            TextView monthTxt = (TextView) view.findViewById(R.id.month);
            TextView amountTxt = (TextView) view.findViewById(R.id.amount);
            yearTxt.setText(dateGrid.getYear());
            monthTxt.setText(dateGrid.getMonth());
            amountTxt.setText(dateGrid.getAmount() + "");
        }
        monthGallery.setSelectItem(monthListView.size() - 1);
    }

    /**
     * 重置日历网格：上月末尾几天、本月各天、下月开头几天
     */
    public void resetDayData(DateGrid monthGrid) {
        // indexOfWeek is the weekday of the 1st as returned by DateUtil. The code treats it as
        // 1-based, so indexOfWeek - 1 leading cells belong to the previous month.
        int indexOfWeek = DateUtil.getDayOfWeek(monthGrid.getYear(), monthGrid.getMonth(), "01");
        // January wraps to December of the previous year; other months keep their year.
        int lastmonth = Integer.parseInt(monthGrid.getMonth()) - 1 > 0 ? Integer.parseInt(monthGrid.getMonth()) - 1 : 12;
        int lastyear = Integer.parseInt(monthGrid.getMonth()) - 1 > 0 ? Integer.parseInt(monthGrid.getYear()) : Integer.parseInt(monthGrid.getYear()) - 1;
        int daynumber = DateUtil.getLastDayOfLastMonth(Integer.parseInt(monthGrid.getYear()), Integer.parseInt(monthGrid.getMonth()));
        // First leading day shown. Example: indexOfWeek 4 and a daynumber of 30 give three leading
        // cells, 30 - 3 + 1 = 28, so the cells show 28, 29 and 30.
        int temp = daynumber - (indexOfWeek - 1) + 1;
        for (int i = 0; i < indexOfWeek - 1; i++) {
            mData.get(i).set(lastyear + "", String.format("%02d", lastmonth), String.format("%02d", (temp + i)), false, 0).setData(null);
        }
        int daysOfMonth = DateUtil.getMaxMonthDay(monthGrid.getYear(), monthGrid.getMonth());
        for (int i = 0; i < daysOfMonth; i++) {
            // The month's days follow the leading cells, flagged true; setData(null) clears
            // reports from the earlier month.
            mData.get(i + indexOfWeek - 1).set(monthGrid.getYear(), monthGrid.getMonth(), String.format("%02d", (i + 1)), true, 0).setData(null);
        }
        // The names lastyear and lastmonth are reused here for the following month; December wraps
        // to January of the next year.
        lastyear = Integer.parseInt(monthGrid.getMonth()) + 1 <= 12 ? Integer.parseInt(monthGrid.getYear()) : Integer.parseInt(monthGrid.getYear()) + 1;
        lastmonth = Integer.parseInt(monthGrid.getMonth()) + 1 <= 12 ? Integer.parseInt(monthGrid.getMonth()) + 1 : 1;
        daynumber = 1;
        // The remaining cells up to 42 count up from day 1 of the following month.
        for (int i = indexOfWeek - 1 + daysOfMonth; i < mData.size(); i++) {
            mData.get(i).set(lastyear + "", String.format("%02d", lastmonth), String.format("%02d", (daynumber++)), false, 0).setData(null);
        }
        // Focus is turned off around the adapter refresh and then restored.
        dateGridView.setFocusable(false);
        mAdapter.notifyDataSetChanged();
        dateGridView.setFocusable(true);
    }

    @Override
    protected void onDestroy() {
        // The selection dialog is dismissed before the activity is torn down so its window does
        // not outlive the activity.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }
}
