/*
 * Runs the appointment-time step of the booking flow. It shows a header built from the previous
 * page's JSON parameters (office, child office, doctor) and gets the bookable dates. In flow type
 * "1" it builds one date from the passed appointmentDate; otherwise it requests the dates. For the
 * selected date it then loads time slots into the list. The date list and the request code share
 * lastPageParam, the parallel lists dates and dateData, times, mPosition and the
 * isLoadingSelectDayData guard. initView must wire both adapters before initData runs, because the
 * data callbacks refresh those adapters.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.common.component.AppAlertDialog;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.JsonObjectUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointDate;
import com.fenbetor.palmhospital.bean.AppointDoctor;
import com.fenbetor.palmhospital.bean.AppointOffice;
import com.fenbetor.palmhospital.bean.AppointTime;
import com.fenbetor.palmhospital.common.NetImageUtils;
import com.fenbetor.palmhospital.prescent.adapter.AppointTimeAdapter;
import com.fenbetor.palmhospital.prescent.adapter.AppointTimeRecyclerAdapter;
import com.fenbetor.palmhospital.prescent.controller.AppointController;
import com.fenbetor.palmhospital.prescent.custom.AppointProtectedView;
import com.fenbetor.palmhospital.prescent.custom.ExceptionView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.prescent.operator.AppointPageOperator;
import com.fenbetor.palmhospital.view.activies.page.doctor.DoctorIntroActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointTimeActivity extends BaseActivity {
    @AFWInjectView(id = R.id.listview)
    private ListView listView;
    @AFWInjectView(id = R.id.recyclerview)
    private RecyclerView recyclerview;


    @AFWInjectView(id = R.id.no_appoint_date_layout)
    private LinearLayout noAppointDateLayout;
    @AFWInjectView(id = R.id.no_hy_layout)
    private LinearLayout noHyLayout;
    @AFWInjectView(id = R.id.doctor_msg_layout)
    private RelativeLayout doctorMsgLayout;
    @AFWInjectView(id = R.id.doctor_kfje)
    TextView doctorKfje;
    @AFWInjectView(id = R.id.doctor_special_txt)
    TextView doctorSpecialTxt;
    @AFWInjectView(id = R.id.doctor_level_txt)
    TextView doctorLevelTxt;
    @AFWInjectView(id = R.id.doctor_name_txt)
    TextView doctorNameTxt;
    @AFWInjectView(id = R.id.doctor_icon_img)
    ImageView doctorIconImg;

    /**
     * Created only when the intent carries a "showProtected" extra; its dialogClose override
     * starts initData, so in that case nothing loads until this view is closed.
     */
    private AppointProtectedView appointProtectedView;

    /**
     * Values are JSON object strings, except flowType, ghyylx and appointmentDate, which
     * getRequestParam copies as plain values; replaced by the intent extra in initView and written
     * to the saved state.
     */
    private Map<String, String> lastPageParam = new HashMap<String, String>();

    /**
     * dates and dateData are read by the same index (mPosition), so they must stay aligned
     * position for position; dateData holds the JSON text sent when a date's slots are requested.
     */
    private List<AppointDate> dates = new ArrayList<>();
    private List<String> dateData = new ArrayList<>();
    private List<AppointTime> times = new ArrayList<>();

    /**
     * True from the start of filter until the slot load finishes, the halted branch ends, or the
     * remark dialog is cancelled; the date strip ignores taps while it is true.
     */
    private Boolean isLoadingSelectDayData = false;

    private AppointTimeAdapter timeAdapter;
    private AppointTimeRecyclerAdapter dateAdapter;

    private ExceptionView noDateExceptionView;
    private ExceptionView noHyExceptionView;

    @Override
    protected void initView() {
        HeaderViewBar headerViewBar = new HeaderViewBar(context);
        headerViewBar.addLeftView(HeaderViewBar.ViewType.image, R.drawable.back, "", new CallBackInterface<View>() {
            @Override
            public void callBack(View backBtn) {
                AppointTimeActivity.this.onBackPressed();
            }
        });

        // The step label passed by the previous page is shown as plain text on the right of the
        // header.
        String stepIndex = getIntent().getStringExtra("stepIndex");
        headerViewBar.addRightView(HeaderViewBar.ViewType.txt, 0, stepIndex, null);
        // ghyylx "Y" selects the appointment title; any other value gets the registration title.
        headerViewBar.setTitleTxt(AppointController.getGhyylx().equals("Y") ? "预约时间" : "挂号时间");
        addHeader(headerViewBar);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(layoutManager);

        // Date taps are dropped while a day is loading, so two slot requests for different dates
        // cannot overlap and fill times out of order.
        dateAdapter = new AppointTimeRecyclerAdapter(context, dates, new CallBackInterface<Integer>() {
            @Override
            public void callBack(Integer index) {
                if (!isLoadingSelectDayData) {
                    mPosition = index;
                    filter(mPosition);
                }
            }
        });
        recyclerview.setAdapter(dateAdapter);

        timeAdapter = new AppointTimeAdapter(context, times, new CallBackInterface<Integer>() {
            @Override
            public void callBack(Integer index) {
                // The next page gets every earlier parameter plus the selected date's JSON under
                // "date" and the chosen slot's JSON under "time".
                Map<String, String> nextPageParam = new HashMap<String, String>();
                nextPageParam.putAll(lastPageParam);
                nextPageParam.put("date", dateData.get(mPosition));

                try {
                    AppointTime appointTime = times.get(index);

                    // "HH" formats the 24-hour hour, so at 13:05 it parses to 13 > 11 and a
                    // morning slot is refused in registration mode ("G"); at 11:59 it gives 11 and
                    // the slot is still allowed.
                    SimpleDateFormat formatter = new SimpleDateFormat("HH");

                    if ("上午".equals(appointTime.getWaitTime()) && AppointController.getGhyylx().equals("G") && Integer.parseInt(formatter.format(new Date())) > 11) {
                        ToastUtil.showToast(context, "上午的号已经不能挂了!");
                        return;
                    } else {
                        // The slot's original JSON is forwarded; for hospital 510101 the
                        // current/limit number labels built in loadSelectDayData are added to it.
                        JSONObject json = new JSONObject(appointTime.getOriginJson());

                        String ylId = HospitalManager.getInstance().getCurrentHospital().getHospitalId();
                        if ("510101".equals(ylId)) {
                            if (!CharacterUtil.isNullOrEmpty(appointTime.getCurrentNumber())) {
                                json.put("currentNumber", appointTime.getCurrentNumber());
                            }

                            if (!CharacterUtil.isNullOrEmpty(appointTime.getLimitNumber())) {
                                json.put("limitNumber", appointTime.getLimitNumber());
                            }
                        }
                        nextPageParam.put("time", "" + json.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent nextIntent = new Intent();
                nextIntent.putExtra("lastPageParam", (Serializable) nextPageParam);
                AppointController.goToNexStep(context, nextIntent);
            }
        });
        listView.setAdapter(timeAdapter);

        // The content view is shown at once; both exception views start in their empty state until
        // the requests report back.
        showBodyView(BodyView.CONTENT_VIEW);
        noDateExceptionView = new ExceptionView(noAppointDateLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                //失败重试
                dequeAllRequest();
            }
        });
        noHyExceptionView = new ExceptionView(noHyLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                //失败重试
                dequeAllRequest();
            }
        });
        noDateExceptionView.showEmpty();
        noHyExceptionView.showEmpty();

        Intent intent = getIntent();
        // A map passed by the previous page replaces the field's empty default; without it the
        // header and request use no earlier parameters.
        Serializable lastPageParam = intent.getSerializableExtra("lastPageParam");
        if (lastPageParam != null) {
            this.lastPageParam = (Map<String, String>) lastPageParam;
        }
        // Any non-null value, even an empty string, delays loading until the protected view
        // closes.
        if (intent.getStringExtra("showProtected") != null) {
            appointProtectedView = new AppointProtectedView(context) {
                @Override
                public void dialogClose() {
                    initData();
                }
            };
        } else {
            initData();
        }

        listener();
    }

    /**
     * Builds the header text in this order: office name, then "-" plus the child office, then " |
     * " plus the doctor level, so office "A", child "B" and level "C" read "A-B | C". Without a
     * "doctor" entry the whole doctor block is hidden.
     */
    private void initData() {
        if (this.lastPageParam.containsKey("office")) {
            Gson gson = new Gson();
            AppointOffice office = gson.fromJson(this.lastPageParam.get("office").toString(), AppointOffice.class);
            doctorLevelTxt.setText("" + office.getOutpatientOfficeName());
        }
        if (this.lastPageParam.containsKey("officeChild")) {
            Gson gson = new Gson();
            AppointOffice office = gson.fromJson(this.lastPageParam.get("officeChild").toString(), AppointOffice.class);
            doctorLevelTxt.setText(doctorLevelTxt.getText() + "-" + office.getOutpatientOfficeName());
        }
        if (this.lastPageParam.containsKey("doctor")) {
            Gson gson = new Gson();
            AppointDoctor doctor = gson.fromJson(this.lastPageParam.get("doctor").toString(), AppointDoctor.class);

            NetImageUtils.loadImage(context, doctorIconImg, doctor.getPhotourl(),
                    R.drawable.doctor, R.drawable.doctor);

            doctorNameTxt.setText("" + doctor.getDoctorName());

            if (!CharacterUtil.isNullOrEmpty(doctor.getLevelname())) {
                doctorLevelTxt.setText(doctorLevelTxt.getText().toString() + " | " + doctor.getLevelname());
            }
            if (!CharacterUtil.isNullOrEmpty(doctor.getSpeciality())) {
                doctorSpecialTxt.setText("擅长:" + doctor.getSpeciality());
                doctorSpecialTxt.setVisibility(View.VISIBLE);
            } else {
                doctorSpecialTxt.setVisibility(View.GONE);
            }
            if (!CharacterUtil.isNullOrEmpty(doctor.getKFJE())) {
                doctorKfje.setVisibility(View.VISIBLE);
                doctorKfje.setText("挂号诊疗费：￥" + doctor.getKFJE());
            } else {
                doctorKfje.setVisibility(View.GONE);
            }


        } else {
            doctorMsgLayout.setVisibility(View.GONE);
        }
        // Flow type "1" skips the date request: one date is built from appointmentDate and added
        // to both dates and dateData, so index 0 matches in both; the date strip is hidden because
        // there is nothing to choose.
        if ("1".equals(AppointController.getFlowType())) {
            recyclerview.setVisibility(View.GONE);
            JSONObject json = new JSONObject();
            try {
                json.put("appointmentDate", "" + this.lastPageParam.get("appointmentDate"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Gson gson = new Gson();
            AppointDate date = gson.fromJson(json.toString(), AppointDate.class);
            dates.add(date);
            dateData.add(json.toString());

            noDateExceptionView.showContent();

            // Marks the only date as selected before filter(0) loads its slots.
            dates.get(0).setSelect(true);
            filter(0);
        } else {
            //加载挂号日期列表
            showLoadDialog();
            // The load dialog shown above is hidden here only when no dates come back; otherwise
            // it stays up while filter(0) loads the first date, and that path hides it.
            AppointPageOperator.getDate(context, getRequestParam(), dateData, new CallBackInterface<List<AppointDate>>() {
                @Override
                public void callBack(List<AppointDate> obj) {
                    dates.clear();
                    dates.addAll(obj);
                    if (dates.isEmpty()) {
                        //未加载到数据
                        noDateExceptionView.showNoData(R.drawable.no_appoint, "暂无可预约号源");
                        hideLoadDialog();
                    } else {
                        noDateExceptionView.showContent();
                        // The first date is preselected so the strip and the slot list start in
                        // agreement.
                        dates.get(0).setSelect(true);
                    }
                    dateAdapter.notifyDataSetChanged();
                    if (!dates.isEmpty()) {
                        //加载当前选择日期挂号时间详情
                        filter(0);
                    }
                }
            });
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key the intent uses for these parameters.
        outState.putSerializable("lastPageParam", (Serializable) lastPageParam);
    }

    /**
     * Builds the common request body: hospital, user, platform and flow type, then merges every
     * earlier parameter. flowType, ghyylx and appointmentDate are copied as plain values, and a
     * flowType entry overrides the controller's value. Any other value is parsed as a JSON object,
     * and its entries pass through a map into the request. Because the try sits inside the loop, a
     * value that fails to parse skips only that key.
     */
    private JSONObject getRequestParam() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
            jsonObject.put("userId", UserManager.getInstance().getUser().getWebUserId());
            jsonObject.put("platform", "app");
            jsonObject.put("flowType", AppointController.getFlowType());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Set<String> keys = lastPageParam.keySet();
        for (String key : keys) {
            try {
                if ("flowType".equals(key)) {
                    jsonObject.put(key, lastPageParam.get(key));
                } else if ("ghyylx".equals(key)) {
                    jsonObject.put(key, lastPageParam.get(key));
                } else if ("appointmentDate".equals(key)) {
                    jsonObject.put(key, lastPageParam.get(key));
                } else {
                    JSONObject json = new JSONObject(lastPageParam.get(key));
                    Map<String, Object> map = new HashMap<String, Object>();
                    JsonObjectUtil.putJson2Map(json, map);
                    JsonObjectUtil.putMap2Json(map, jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    /**
     * A tap on the doctor header opens DoctorIntroActivity with a copy of the current parameters;
     * isFastDoubleClick stops a quick second tap from opening it twice.
     */
    private void listener() {
        doctorMsgLayout.setOnTouchListener(new OnTouchListenerImp(doctorMsgLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                if (!TouchFastUtil.isFastDoubleClick()) {
                    Map<String, String> nextPageParam = new HashMap<String, String>();
                    nextPageParam.putAll(lastPageParam);

                    Intent nextIntent = new Intent();
                    nextIntent.setClass(context, DoctorIntroActivity.class);
                    nextIntent.putExtra("lastPageParam", (Serializable) nextPageParam);

                    IntentUtil.startActivity(context, nextIntent, null);
                }
            }
        }));

    }

    /**
     * Index of the selected date in dates and dateData; the slot-tap callback reads it to attach
     * the date.
     */
    private int mPosition = 0;

    /**
     * Chooses one of three outcomes for the selected date: halted (isHalt "2"), a remark that
     * needs confirming first, or a direct slot load. Each one sets the loading guard first.
     */
    private void filter(final int position) {
        mPosition = position;
        cancleAllCancle();
        isLoadingSelectDayData = true;
        // For a halted date, no request is made: the list is cleared, the no-data view is shown,
        // and a toast gives the date followed by its time frame when one exists.
        if ("2".equals(dates.get(position).getIsHalt())) {
            hideLoadDialog();
            times.clear();
            timeAdapter.notifyDataSetChanged();
            noHyExceptionView.showNoData(R.drawable.no_appoint, "暂无可预约号源");
            ToastUtil.showLongToast(context, "该医生 " + dates.get(position).getAppointmentDate() +
                    (!CharacterUtil.isNullOrEmpty(dates.get(position).getTimeFrame()) ? dates.get(position).getTimeFrame() : "")
                    + " 停诊");
            isLoadingSelectDayData = false;
        } else {
            noHyExceptionView.showContent();
            // The old slots are cleared before the remark dialog opens, so slots from the
            // previously selected date are not shown under the new date while the user reads the
            // remark.
            final AppAlertDialog dialog;
            //当前日期选号时,如果该日期配置备注，弹出Dialog
            if (!CharacterUtil.isNullOrEmpty(dates.get(position).getRemark())) {
                times.clear();
                timeAdapter.notifyDataSetChanged();
                hideLoadDialog();
                dialog = new AppAlertDialog(context, "" + dates.get(position).getRemark());

                // Slots for this date load only after the confirm button; the guard stays set
                // until that load finishes.
                dialog.oneButton("确  定", new CallBackInterface<View>() {
                    @Override
                    public void callBack(View obj) {
                        loadSelectDayData(position);
                        dialog.dismiss();
                    }
                });
                // With outside touches disabled, only the button or the back key can close the
                // dialog.
                dialog.setCanceledOnTouchOutside(false);
                // Closed with the back key, the date is left unloaded and may be tapped again.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        isLoadingSelectDayData = false;
                    }
                });
            } else {
                loadSelectDayData(position);
            }
        }
    }

    /**
     * The request is the common body from getRequestParam with the selected date's JSON from
     * dateData merged in.
     */
    private void loadSelectDayData(final int position) {
        showLoadDialog();

        JSONObject jsonObject = getRequestParam();
        // The slot area is reset to its empty state while the request is running.
        noHyExceptionView.showEmpty();
        try {
            JSONObject json = new JSONObject("" + dateData.get(position));
            JsonObjectUtil.putJson2Json(json, jsonObject);

            AppointPageOperator.getTimeData(context, jsonObject, new CallBackInterface<List<AppointTime>>() {
                @Override
                public void callBack(List<AppointTime> appointTimes) {
                    // For hospital 510101 the raw slots are sorted by wait number, then reduced to
                    // at most one entry per period.
                    times.clear();
                    String ylId = HospitalManager.getInstance().getCurrentHospital().getHospitalId();
                    if ("510101".equals(ylId)) {
                        // Wait numbers are compared as integers, so 7 sorts before 12 and 99
                        // before 100. A wait number that does not parse becomes 9999 and sorts
                        // after any smaller value.
                        Collections.sort(appointTimes, new Comparator<AppointTime>() {
                            @Override
                            public int compare(AppointTime lhs, AppointTime rhs) {
                                Integer waitNumber1 = 9999;
                                Integer waitNumber2 = 9999;
                                try {
                                    waitNumber1 = Integer.parseInt(lhs.getWaitNumber());
                                } catch (Exception e) {

                                }
                                try {
                                    waitNumber2 = Integer.parseInt(rhs.getWaitNumber());
                                } catch (Exception e) {

                                }
                                return waitNumber1.compareTo(waitNumber2);
                            }
                        });
                        // Keyed by period (waitTime). Each period keeps only the first slot in
                        // sorted order, which is its lowest wait number, and later slots only
                        // update its limit label. With morning numbers 3, 7 and 12 and no
                        // nowNumber, the result is "当前号:03" and "限制号:12".
                        Map<String, AppointTime> map = new HashMap<String, AppointTime>();
                        for (AppointTime appointTime : appointTimes) {
                            String waitNumber = "";
                            //格式化
                            try {
                                // %02d pads to two digits, so 7 becomes "07" and 12 stays "12"; a
                                // value that does not parse is used unchanged.
                                waitNumber = String.format("%02d",
                                        Integer.valueOf(Integer.parseInt(appointTime.getWaitNumber())));
                            } catch (Exception e) {
                                waitNumber = appointTime.getWaitNumber();
                            }
                            // The current number prefers the server's nowNumber and falls back to
                            // this first slot's own padded wait number.
                            if (!map.containsKey(appointTime.getWaitTime())) {
                                appointTime.setCurrentNumber("当前号:"
                                        + (CharacterUtil.isNullOrEmpty(appointTime.getNowNumber()) ? waitNumber : appointTime.getNowNumber()));
                                appointTime.setLimitNumber("限制号:" + waitNumber);
                                map.put(appointTime.getWaitTime(), appointTime);
                            } else {
                                map.get(appointTime.getWaitTime()).setLimitNumber("限制号:" + waitNumber);
                            }
                        }
                        // Only these three period keys are shown, always in morning, noon,
                        // afternoon order; slots with any other waitTime are dropped.
                        if (map.containsKey("上午")) {
                            times.add(map.get("上午"));
                        }
                        if (map.containsKey("中午")) {
                            times.add(map.get("中午"));
                        }
                        if (map.containsKey("下午")) {
                            times.add(map.get("下午"));
                        }
                    } else {
                        times.addAll(appointTimes);
                    }


                    // Marks the first afternoon slot with the "pm" flag and stops, so at most one
                    // slot is flagged. A waitTime such as "14:00-15:00" gives "14", which is at
                    // least 13, and is flagged; "09:30" is not. When waitTime is empty the slot's
                    // timeFrameStart is checked instead.
                    for (AppointTime appointTime : times) {
                        if (!CharacterUtil.isNullOrEmpty(appointTime.getWaitTime())) {
                            String timeFrame = appointTime.getWaitTime();
                            if (timeFrame != null && timeFrame.length() == 0) {
                                appointTime.setFlag("pm");
                                break;
                            } else if (timeFrame != null && timeFrame.length() > 2 && Integer.valueOf(timeFrame.substring(0, 2)) >= 13 || timeFrame.equals("下午")) {
                                appointTime.setFlag("pm");
                                break;
                            }
                        } else {
                            String timeFrameStart = appointTime.getTimeFrameStart();
                            if (timeFrameStart != null && timeFrameStart.length() == 0) {
                                appointTime.setFlag("pm");
                                break;
                            } else if (timeFrameStart != null && timeFrameStart.length() > 2 && Integer.valueOf(timeFrameStart.substring(0, 2)) >= 13) {
                                appointTime.setFlag("pm");
                                break;
                            }
                        }
                    }

                    // An empty result, whether from the server or after the period reduction,
                    // shows the no-data view instead of a blank list.
                    if (times.isEmpty()) {
                        noHyExceptionView.showNoData(R.drawable.no_appoint, "暂无可预约号源");
                    } else {
                        noHyExceptionView.showContent();
                    }
                    timeAdapter.notifyDataSetChanged();
                    // The guard is cleared only after the adapter has the new slots, so a date tap
                    // cannot start a new load against a half-updated list.
                    isLoadingSelectDayData = false;
                    hideLoadDialog();

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
