/*
 * Lists doctor schedules for one day picked from a horizontal strip of dates built from
 * DateUtil.getDateFromThisToNumberDay(14), with the first item labelled as today. Each date tap
 * fetches that day's schedules into mDataOrigin, and filter() derives mData (the list the adapter
 * shows) from mDataOrigin and the current department and doctor selections. Department options are
 * rebuilt from each fetched day. Doctor options are rebuilt whenever the doctor picker opens,
 * limited to the selected department. Both selections persist across date changes and are
 * reapplied after every load.
 */
package com.fenbetor.palmhospital.view.activies.page.doctor;

import android.graphics.Color;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.component.GalleyScrollView;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DateGrid;
import com.fenbetor.palmhospital.bean.DoctorSchedule;
import com.fenbetor.palmhospital.prescent.adapter.DoctorScheduleAdapter;
import com.fenbetor.palmhospital.prescent.custom.DoctorScheduleSearchDialog;
import com.fenbetor.palmhospital.prescent.custom.ExceptionView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DoctorScheduleActivity extends BaseActivity {

    @AFWInjectView(id = R.id.layout_office)
    private LinearLayout layoutOffice;
    @AFWInjectView(id = R.id.layout_doctor)
    private LinearLayout layoutDoctor;
    @AFWInjectView(id = R.id.office_tv)
    private TextView officeTv;
    @AFWInjectView(id = R.id.doctor_tv)
    private TextView doctorTv;
    @AFWInjectView(id = R.id.listview)
    private ListView listview;
    /**
     * Holds a reference to mData, so filter and loadData refresh the list by changing mData in
     * place and calling notifyDataSetChanged.
     */
    private DoctorScheduleAdapter mAdapter;
    private ExceptionView noScheduleView;

    @AFWInjectView(id = R.id.no_schedule_layout)
    private LinearLayout noScheduleLayout = null;

    /**
     * Index-aligned with dayGalleryData; a clicked strip item's position selects the matching
     * DateGrid here.
     */
    private List<DateGrid> showDatelist = new ArrayList<>();

    @AFWInjectView(id = R.id.day_gallery)
    private GalleyScrollView dayGallery = null;
    private List<View> dayGalleryData = new ArrayList<>();

    /**
     * Unfiltered result of the most recent day's request; filter always starts from this list.
     */
    private List<DoctorSchedule> mDataOrigin = new ArrayList<>();
    /**
     * Shared with the adapter, so it must be cleared and refilled, never replaced by a new list.
     */
    private List<DoctorSchedule> mData = new ArrayList<>();

    private List<String> officeNameList = new ArrayList<>();
    private List<String> doctorNameList = new ArrayList<>();
    /**
     * These two labels double as "no filter" values and are compared by text in filter and in the
     * doctor picker.
     */
    private String selectOfficeName = "全部科室";
    private String selectDoctorName = "全部医生";

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        HeaderViewBar headerViewBar = new HeaderViewBar(context, "医生排班", R.drawable.back, 0, new CallBackInterface<View>() {

            @Override
            public void callBack(View param) {
                onBackPressed();
            }
        }, null);
        addHeader(headerViewBar);

        mAdapter = new DoctorScheduleAdapter(context, mData);
        listview.setAdapter(mAdapter);

        noScheduleView = new ExceptionView(noScheduleLayout, new CallBackInterface<View>() {

            @Override
            public void callBack(View param) {
                dequeAllRequest();
            }
        });

        //创建时间列表
        createDateView();
        // createDateView must run first so that showDatelist is populated; get(0) would throw if
        // DateUtil returned no dates.
        loadData(showDatelist.get(0));
        listener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports an analytics event each time the screen comes to the foreground, not only on
        // first entry.
        MobclickAgent.onEvent(context, "EnterDoctorSchedule");
    }

    private void listener() {
        layoutOffice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button is disabled around the dialog's construction and re-enabled right
                // after it, not when the dialog closes.
                layoutOffice.setEnabled(false);
                new DoctorScheduleSearchDialog(context, "选择科室", "请输入科室名称", "科室", officeNameList) {
                    @Override
                    public void itemClick(String text) {
                        super.itemClick(text);
                        // Picking a department keeps the current doctor selection, and filter
                        // applies both together.
                        selectOfficeName = text;
                        filter();
                    }
                };
                layoutOffice.setEnabled(true);
            }
        });

        layoutDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Doctor choices are rebuilt from mDataOrigin, limited to the selected department.
                // All doctors of that department are offered.
                doctorNameList.clear();
                // "全部医生" stays first; the contains check keeps each name once, in order of first
                // appearance.
                doctorNameList.add("全部医生");
                for (DoctorSchedule doctorSchedule : mDataOrigin) {
                    if (("全部科室".equals(selectOfficeName)
                            || doctorSchedule.getOutCallOfficeName().equals(selectOfficeName))
                            && !doctorNameList.contains(doctorSchedule.getDoctorName())) {
                        doctorNameList.add(doctorSchedule.getDoctorName());
                    }
                }

                layoutDoctor.setEnabled(false);
                new DoctorScheduleSearchDialog(context, "选择医生", "请输入医生姓名", "医生", doctorNameList) {
                    @Override
                    public void itemClick(String text) {
                        super.itemClick(text);
                        selectDoctorName = text;
                        filter();
                    }
                };
                layoutDoctor.setEnabled(true);
            }
        });
    }

    /**
     * Example: origin rows A (内科, 王明), B (内科, 李华) and C (外科, 王明) with department 内科 and doctor
     * "王明" give A, B after the department pass and then A alone. The doctor pass uses contains, so
     * a name such as "王明华" would also match.
     */
    private void filter() {
        mData.clear();
        if ("全部科室".equals(selectOfficeName)) {
            mData.clear();
            mData.addAll(mDataOrigin);
        } else {
            for (DoctorSchedule doctorSchedule : mDataOrigin) {
                if (doctorSchedule.getOutCallOfficeName().equals(selectOfficeName)
                        && !mData.contains(doctorSchedule)) {
                    mData.add(doctorSchedule);
                }
            }
        }

        if (!"全部医生".equals(selectDoctorName)) {
            List<DoctorSchedule> list = new ArrayList<>();
            for (DoctorSchedule doctorSchedule : mData) {
                if (doctorSchedule.getDoctorName().contains(selectDoctorName)
                        && !list.contains(doctorSchedule)) {
                    list.add(doctorSchedule);
                }
            }
            mData.clear();
            mData.addAll(list);
        }

        // The labels are refreshed here, so they always show the selections filter was last
        // applied with.
        officeTv.setText(selectOfficeName);
        doctorTv.setText(selectDoctorName);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * 日期栏
     */
    private void createDateView() {
        showDatelist.clear();

        // Each date is split into year, month and day strings, plus a yyyyMMdd string that
        // loadData sends as the request date.
        List<Date> dateList = DateUtil.getDateFromThisToNumberDay(14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat dayformat = new SimpleDateFormat("dd");
        SimpleDateFormat yearformat = new SimpleDateFormat("yyyy");
        SimpleDateFormat monthformat = new SimpleDateFormat("MM");
        for (int i = 0; i < dateList.size(); i++) {
            Date date = dateList.get(i);
            DateGrid dateGrid = new DateGrid();
            dateGrid.setYear(yearformat.format(date));
            dateGrid.setMonth(monthformat.format(date));
            dateGrid.setDay(dayformat.format(date));
            dateGrid.setDate(format.format(date));
            showDatelist.add(dateGrid);
        }

        Point point = DensityUtil.getDisplayPoint(context);
        // Each item is one eighth of the screen width, e.g. 1080 px gives 135 px, so about eight
        // dates fit across before scrolling.
        int width = point.x / 8;
        for (int i = 0; i < showDatelist.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.doctor_schedule_date_item, null);
            // The item height is 45 dp converted to pixels for the current screen density.
            LinearLayout.LayoutParams glp = new LinearLayout.LayoutParams(width, DensityUtil.dip2px(context, 45.0F));
            RelativeLayout re_layout = (RelativeLayout) view.findViewById(R.id.re_layout);
            re_layout.setLayoutParams(glp);

            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            TextView tv = (TextView) view.findViewById(R.id.tv);

            // Only the first item starts highlighted and reads "今"; the others show their day of
            // the month in grey, matching setDefaultItem(0) below.
            if (i == 0) {
                iv.setVisibility(View.VISIBLE);
                tv.setText("今");
            } else {
                iv.setVisibility(View.INVISIBLE);
                tv.setTextColor(Color.parseColor("#959595"));
                tv.setText(showDatelist.get(i).getDay());
            }
            dayGalleryData.add(view);
        }


        dayGallery.setAutoLoc(false);
        dayGallery.addViewToScrollView(dayGalleryData);
        dayGallery.setDefaultItem(0, false);

        dayGallery.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The clicked view's tag is read as its index in the strip, which also indexes
                // showDatelist.
                int position = (Integer) v.getTag();
                // Every item is restyled so that only the clicked one shows the marker and white
                // text.
                for (int i = 0; i < dayGalleryData.size(); i++) {
                    View view = dayGalleryData.get(i);
                    ImageView iv = (ImageView) view.findViewById(R.id.iv);
                    TextView tv = (TextView) view.findViewById(R.id.tv);

                    if (i == position) {
                        iv.setVisibility(View.VISIBLE);
                        tv.setTextColor(Color.WHITE);
                    } else {
                        iv.setVisibility(View.INVISIBLE);
                        tv.setTextColor(Color.parseColor("#959595"));
                    }
                }
                loadData(showDatelist.get(position));
            }
        });

    }

    private void loadData(DateGrid dateGrid) {
        // 取消所有请求
        cancleAllCancle();

        // The previous day's rows are cleared at once so they are not shown while the new request
        // is pending.
        mData.clear();
        mAdapter.notifyDataSetChanged();

        String startDate = dateGrid.getDate();
        // The same date is passed as both start and end, so only that single day is requested.
        OtherPageOperator.getDoctorScheduleList(context, startDate, startDate, new CallBackInterface<List<DoctorSchedule>>() {
            @Override
            public void callBack(List<DoctorSchedule> data) {
                mData.clear();
                mDataOrigin.clear();
                mDataOrigin.addAll(data);
                mData.addAll(data);
                officeNameList.clear();
                // On an empty day, officeNameList stays empty after the clear above, so the
                // department picker offers no entries, not even "全部科室".
                if (mData.isEmpty()) {
                    noScheduleView.showNoData(R.drawable.no_doctor, "暂无排班信息");
                } else {
                    noScheduleView.showContent();
                    officeNameList.clear();
                    officeNameList.add("全部科室");
                    for (DoctorSchedule doctorSchedule : mData) {
                        if (!officeNameList.contains(doctorSchedule.getOutCallOfficeName())) {
                            officeNameList.add(doctorSchedule.getOutCallOfficeName());
                        }
                    }
                }
                // The previous selections are reapplied; if the chosen department has no rows on
                // the new day, the list stays empty even though mDataOrigin has data.
                filter();
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
