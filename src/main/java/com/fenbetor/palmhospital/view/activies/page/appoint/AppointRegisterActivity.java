/*
 * Shows the details of a chosen appointment or registration slot and submits it once the user
 * confirms. initView reads the "lastPageParam" map of JSON strings from the previous screen and
 * sets up the agreement tick and the no-card link. It then calls initData to fill the labels and
 * listener to wire the clicks, and onResume refreshes the default card each time the page comes
 * back. On confirm, putRequestParamToMap flattens lastPageParam into a request map. Depending on
 * noCardAppoint and the current hospital id, that map goes to the no-card path, to jdRegister, or
 * to AppointController. The agreeIcon view's tag holds a Boolean that the click handlers and the
 * confirm check both read, so it must be set before listener runs.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.CommonUtil;
import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.JsonObjectUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointDate;
import com.fenbetor.palmhospital.bean.AppointDoctor;
import com.fenbetor.palmhospital.bean.AppointOffice;
import com.fenbetor.palmhospital.bean.AppointTime;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.NoCardAppoint;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.controller.AppointController;
import com.fenbetor.palmhospital.prescent.custom.AlertDialogMsg;
import com.fenbetor.palmhospital.prescent.custom.AppointProtectedView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.custom.IProgressDialog;
import com.fenbetor.palmhospital.prescent.custom.NoCardAppointView;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.prescent.operator.AppointPageOperator;
import com.fenbetor.palmhospital.view.activies.init.HomeUtils;
import com.fenbetor.palmhospital.view.activies.page.prepay.RegistrationPayActivity;
import com.fenbetor.palmhospital.view.activies.web.WebContentActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.Serializable;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Much of this screen branches on the current hospital id: 510101 and 130000 each take their own
 * path for the agreement, the queue number and the submit flow.
 */
public class AppointRegisterActivity extends BaseActivity {
    /**
     * Row holding the queue number; it is hidden entirely for hospital 130000.
     */
    @AFWInjectView(id = R.id.wait_num_layout)
    private LinearLayout waitNumNayout;//等待号布局
    @AFWInjectView(id = R.id.hospital_name)
    private TextView hospitalName;
    @AFWInjectView(id = R.id.office_name)
    private TextView officeName = null;
    @AFWInjectView(id = R.id.kfje_txt)
    private TextView kfjeTxt = null;
    @AFWInjectView(id = R.id.kfje_layout)
    private LinearLayout kfjeLayout;
    @AFWInjectView(id = R.id.mark_txt)
    private TextView markTxt = null;
    @AFWInjectView(id = R.id.mark_layout)
    private LinearLayout markLayout;
    @AFWInjectView(id = R.id.doctor_name)
    private TextView doctorName = null;
    @AFWInjectView(id = R.id.appoint_time)
    private TextView appointTime = null;
    @AFWInjectView(id = R.id.appoint_number)
    private TextView appointNumber = null;
    @AFWInjectView(id = R.id.card_no)
    private TextView cardNO = null;
    @AFWInjectView(id = R.id.appoint_phone)
    private EditText appointPhone = null;
    @AFWInjectView(id = R.id.card_name)
    private TextView cardName = null;
    @AFWInjectView(id = R.id.confirm_btn)
    private Button confirmBtn = null;
    /**
     * Visible only when the hospital config enables no-card booking; its touch handler opens the
     * no-card dialog.
     */
    @AFWInjectView(id = R.id.no_card_reservation_tv)
    private TextView noCardReservationTv;


    @AFWInjectView(id = R.id.agree_icon)
    private ImageView agreeIcon;
    @AFWInjectView(id = R.id.aggreeornot_tv)
    private TextView aggreeornotTv;
    private String sexCode = "男";
    private String birthday = "";
    /**
     * Kept so onDestroy can close the no-card dialog if one was opened.
     */
    private NoCardAppointView noCardAppointView;
    /**
     * Stays null until the no-card dialog reports details through updateMsg; once set, confirm
     * submits through the no-card path instead of the default card.
     */
    private NoCardAppoint noCardAppoint = null;
    /**
     * Holds what the previous screen passed: JSON text under "office", "officeChild", "doctor",
     * "date" and "time", plus plain values such as "flowType" and "ghyylx". It starts as an empty
     * map so lookups still work when no extra was given.
     */
    private Map<String, String> lastPageParam = new HashMap<>();
    @AFWInjectView(id = R.id.protect_agree_layout)
    private LinearLayout protectAgreeLayout;

    @AFWInjectView(id = R.id.vertical_view)
    private View verticalView;

    @AFWInjectView(id = R.id.doctor_level)
    private TextView doctorLevel;

    @AFWInjectView(id = R.id.day_image)
    private ImageView dayImage;

    @Override
    protected void initView() {
        showBodyView(BodyView.CONTENT_VIEW);
        // The header title and the confirm label both follow AppointController.getGhyylx(): "Y"
        // gives the 预约登记 title, and "G" switches the button to 确认挂号 below.
        addHeader(new HeaderViewBar(context, AppointController.getGhyylx().equals("Y") ? "预约登记" : "挂号登记", R.drawable.back, R.drawable.home_f, new CallBackInterface<View>() {
            @Override
            public void callBack(View obj) {
                //返回上一页
                onBackPressed();
            }
        }, new CallBackInterface<View>() {
            @Override
            public void callBack(View obj) {
                //跳转到首页
                HomeUtils.goHome(context);
            }
        }));
        //获取本页面跳转来的参数
        Serializable paramMap = getIntent().getSerializableExtra("lastPageParam");
        // When the extra is absent, lastPageParam stays the empty map from its declaration, so
        // initData fills only the hospital name and the phone.
        if (paramMap != null) {
            lastPageParam = (Map<String, String>) paramMap;
        }
        if (AppointController.getGhyylx().equals("G")) {
            confirmBtn.setText("确认挂号");
        }
        // For hospitals other than 510101 the tick restores the agreement stored in
        // AppointProtectedView. For 510101 it always starts unticked with confirm disabled, so the
        // user must agree on every visit.
        if (!"510101".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
            if (AppointProtectedView.isAgreeProtected()) {
                agreeIcon.setTag(true);
                agreeIcon.setImageResource(R.drawable.agree);
            } else {
                agreeIcon.setTag(false);
                agreeIcon.setImageResource(R.drawable.no_agree);
            }
        } else {
            agreeIcon.setTag(false);
            agreeIcon.setImageResource(R.drawable.no_agree);
            aggreeornotTv.setText("预约协议");
            ButtonUtil.setEnable(confirmBtn, false);
        }
        //如果开通无卡预约，显示无卡预登记
        if (YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.APPOINTMENT_SUPPORT_NOCARD))) {
            noCardReservationTv.setVisibility(View.VISIBLE);
            // Underlining with anti-aliasing styles the label as a link; the handler for it is set
            // in listener.
            noCardReservationTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            noCardReservationTv.getPaint().setAntiAlias(true);
        } else {
            noCardReservationTv.setVisibility(View.GONE);
        }
        // initData must run after lastPageParam is loaded above. listener must run after the
        // agreement tag is set, because its handlers cast that tag to boolean.
        initData();
        listener();
    }

    public void newDialog() {
        // Replaces the inherited loadDialogUtil with an IProgressDialog bound to this page's
        // context.
        loadDialogUtil = new IProgressDialog(context);
    }

    /**
     * 初始化要显示的数据
     */
    public void initData() {
        hospitalName.setText("" + HospitalManager.getInstance().getCurrentHospital().getHospitalName());

        // The office name is written first, so the officeChild branch below can append to it:
        // office A with child B shows as "A-B".
        if (lastPageParam.containsKey("office")) {
            AppointOffice office = new Gson().fromJson(lastPageParam.get("office").toString(), AppointOffice.class);
            officeName.setText("" + office.getOutpatientOfficeName());
        }
        if (lastPageParam.containsKey("officeChild")) {
            AppointOffice office = new Gson().fromJson(lastPageParam.get("officeChild").toString(), AppointOffice.class);
            officeName.setText(officeName.getText() + "-" + office.getOutpatientOfficeName());
        }
        // The separator between name and level is hidden first and shown only when both the doctor
        // name and the level name are non-empty.
        if (lastPageParam.containsKey("doctor")) {
            AppointDoctor doctor = new Gson().fromJson(lastPageParam.get("doctor").toString(), AppointDoctor.class);

            if (!CharacterUtil.isNullOrEmpty(doctor.getDoctorName())) {
                doctorName.setText("" + doctor.getDoctorName());
            }else{
                doctorName.setText("");
            }

            verticalView.setVisibility(View.GONE);
            if (!CharacterUtil.isNullOrEmpty(doctor.getLevelname())) {
                doctorLevel.setText("" + doctor.getLevelname());
                if (!CharacterUtil.isNullOrEmpty(doctor.getDoctorName())) {
                    verticalView.setVisibility(View.VISIBLE);
                }
            }else{
                doctorLevel.setText("");
            }
            // The fee remark row is shown only when CharacterUtil finds the remark text non-empty.
            if (!CharacterUtil.isNullOrEmpty("" + doctor.getMoneyRemark())) {
                markTxt.setText("" + doctor.getMoneyRemark());
                markLayout.setVisibility(View.VISIBLE);
            } else {
                markLayout.setVisibility(View.GONE);
            }
        }
        // The date is reformatted from yyyyMMdd to yyyy.MM.dd, and the raw appointment date is
        // shown if DateUtil throws ParseException. The time block below appends to this text, so
        // the date has to be handled first.
        if (lastPageParam.containsKey("date")) {
            System.out.println(lastPageParam.get("date").toString());
            AppointDate date = new Gson().fromJson(lastPageParam.get("date").toString(), AppointDate.class);
            try {
                appointTime.setText(DateUtil.dateFormat2Format(DateUtil.dateNoFormat(date.getAppointmentDate()), "yyyyMMdd", "yyyy.MM.dd"));
            } catch (ParseException e) {
                appointTime.setText("" + date.getAppointmentDate());
            }
        }
        if (lastPageParam.containsKey("time")) {

            AppointTime time = new Gson().fromJson(lastPageParam.get("time").toString(), AppointTime.class);
            // KFJE is shown with a yuan sign and decides whether the fee row is visible.
            if (!CharacterUtil.isNullOrEmpty("" + time.getKFJE())) {
                kfjeTxt.setText("￥" + time.getKFJE());
                kfjeLayout.setVisibility(View.VISIBLE);
            } else {
                kfjeLayout.setVisibility(View.GONE);
            }
            // When both ends of the range exist they are appended, so start 08:00 and end 08:30
            // add " 08:00-08:30". A start alone is appended by itself, and with no start the page
            // falls back to waitTime.
            if(!CharacterUtil.isNullOrEmpty(time.getTimeFrameStart())){
                if(!CharacterUtil.isNullOrEmpty(time.getTimeFrameEnd())){
                    appointTime.setText(appointTime.getText().toString() + " " + time.getTimeFrameStart()+"-"+time.getTimeFrameEnd());
                }else{
                    appointTime.setText(appointTime.getText().toString() + " " + time.getTimeFrameStart());
                }
            }else{
                appointTime.setText(appointTime.getText().toString() + " " + time.getWaitTime());
            }
            // The queue display depends on the hospital. For 510101 the labels are stripped from
            // the current and limit numbers, so "当前号:5" and "限制号:20" show as "5~20". For 130000
            // the whole row is hidden, and otherwise waitNumber is shown as it is.
            if ("510101".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                appointNumber.setText(time.getCurrentNumber().replace("当前号:", "") + "~" + time.getLimitNumber().replace("限制号:", ""));
            } else if ("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                waitNumNayout.setVisibility(View.GONE);
            } else {
                appointNumber.setText(time.getWaitNumber());
            }
            //按时段设置上午/下午图标
            if (!TextUtils.isEmpty(time.getWaitTime())) {
                // The first two characters of waitTime are read as the hour: "09:30" gives 9 and
                // the morning icon, while "14:00" gives 14 and the afternoon icon. Text such as
                // 下午, or a string too short to cut, throws. The catch then picks the afternoon
                // icon for exactly 下午 and the morning icon for anything else.
                try {
                    int hour = Integer.parseInt(time.getWaitTime().substring(0, 2));
                    if (hour < 12) {
                        dayImage.setImageResource(R.drawable.day_am);
                    } else {
                        dayImage.setImageResource(R.drawable.day_pm);
                    }
                } catch (Exception e) {
                    if ("下午".equals(time.getWaitTime()))
                        dayImage.setImageResource(R.drawable.day_pm);
                    else
                        dayImage.setImageResource(R.drawable.day_am);
                }
            }else {
                // Without waitTime the end of the range decides. An end hour below 12 gives
                // morning, a missing end gives afternoon, and any parse failure falls back to
                // morning.
                try {
                    if(!TextUtils.isEmpty(time.getTimeFrameEnd()) && Integer.parseInt(time.getTimeFrameEnd().substring(0, 2)) < 12){
                        dayImage.setImageResource(R.drawable.day_am);
                    }else{
                        dayImage.setImageResource(R.drawable.day_pm);
                    }
                }catch (Exception e){
                    dayImage.setImageResource(R.drawable.day_am);
                }

            }

        }
        // The phone field is prefilled from the logged-in user. Confirm reads the trimmed field
        // text, so any edit here is what gets validated and sent.
        appointPhone.setText("" + UserManager.getInstance().getUser().getTelMobile());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume so that a default card chosen on another screen shows when the user
        // returns; with no card set, both labels show 暂无.
        DefaultCard card = CardManager.getInstance().getDefaultCard();
        if (card != null) {
            cardName.setText("" + card.getName());
            cardNO.setText("" + card.getCardNo());
        } else {
            cardName.setText("暂无");
            cardNO.setText("暂无");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存本页面参数
        outState.putSerializable("lastPageParam", (Serializable) lastPageParam);
    }

    /**
     * 设置监听器
     */
    public void listener() {
        // Other hospitals toggle the agreement by tapping the whole layout, and they open the
        // notice only when switching it on. Hospital 510101 toggles on the icon alone, ties the
        // confirm button's enabled state to the tick, and opens the notice from the text.
        if (!"510101".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
            protectAgreeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the Boolean tag and stores it in AppointProtectedView, which is where
                    // initView reads the starting state on a later visit.
                    agreeIcon.setTag(!(boolean) agreeIcon.getTag());
                    AppointProtectedView.setAgreeProtected((boolean) agreeIcon.getTag());
                    if (AppointProtectedView.isAgreeProtected()) {
                        agreeIcon.setTag(true);
                        agreeIcon.setImageResource(R.drawable.agree);
                        // The notice page takes its body from the APPOINTMENT_NOTICE config entry.
                        // Appending "" turns the value into a String, so null becomes "null".
                        Map<String, Object> param = new HashMap<>();
                        param.put("title", "预约须知");
                        param.put("data", HospitalManager.getInstance().getConfigMap().get("APPOINTMENT_NOTICE")
                                + "");
                        param.put("needShowDialog", "false");
                        param.put("rMainPage", "false");
                        IntentUtil.startActivity(context, WebContentActivity.class, param);
                    } else {
                        agreeIcon.setTag(false);
                        agreeIcon.setImageResource(R.drawable.no_agree);
                    }
                }
            });
        } else {
            agreeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here the tag alone holds the state and nothing is written to
                    // AppointProtectedView, consistent with initView always starting this hospital
                    // unticked.
                    agreeIcon.setTag(!(boolean) agreeIcon.getTag());
                    ButtonUtil.setEnable(confirmBtn, (boolean) agreeIcon.getTag());
                    if ((boolean) agreeIcon.getTag()) {
                        aggreeornotTv.setText("已阅读并同意预约协议");
                        agreeIcon.setImageResource(R.drawable.agree);
                    } else {
                        aggreeornotTv.setText("预约协议");
                        agreeIcon.setImageResource(R.drawable.no_agree);
                    }
                }
            });
            aggreeornotTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> param = new HashMap<>();
                    param.put("title", "预约须知");
                    param.put("data", HospitalManager.getInstance().getConfigMap().get("APPOINTMENT_NOTICE")
                            + "");
                    param.put("needShowDialog", "false");
                    param.put("rMainPage", "false");
                    IntentUtil.startActivity(context, WebContentActivity.class, param);
                }
            });
        }
        //点击无卡预约
        noCardReservationTv.setOnTouchListener(new OnTouchListenerImp(noCardReservationTv, new CallBackInterface<View>() {
            @Override
            public void callBack(View obj) {
                // isFastDoubleClick drops rapid repeat taps, so one burst builds a single
                // NoCardAppointView; the current noCardAppoint is passed in.
                if (!TouchFastUtil.isFastDoubleClick()) {
                    noCardAppointView = new NoCardAppointView(AppointRegisterActivity.this, noCardAppoint) {
                        @Override
                        public void updateMsg(NoCardAppoint noCardAppoint) {
                            AppointRegisterActivity.this.noCardAppoint = noCardAppoint;
                            cardName.setText(AppointRegisterActivity.this.noCardAppoint.getName());
                            cardNO.setText("暂无");
                            appointPhone.setText(AppointRegisterActivity.this.noCardAppoint.getPhone());
                        }
                    };
                }
            }
        }));
        ButtonUtil.btnEffect(confirmBtn, new CallBackInterface<View>() {
            @Override
            public void callBack(View obj) {
                // Checks run in order: the agreement tick, then a non-empty phone, then the phone
                // format. A request map is built only when all three pass.
                if (agreeIcon.getTag().equals(false)) {
                    showToast("请仔细阅读预约协议，同意并勾选\n");
                } else {
                    final String phone = appointPhone.getText().toString().trim();
                    if (CharacterUtil.isNullOrEmpty(phone)) {//验证手机号不能为空
                        showToast("请输入手机号");
                    } else if (!CommonUtil.isPhone(phone)) {//验证手机格式是否精确
                        showToast("手机号格式有误");
                    } else {
                        // The request map is rebuilt from lastPageParam on each tap, so no values
                        // carry over from an earlier attempt.
                        final Map<String, Object> lastParamMap = new HashMap<>();
                        putRequestParamToMap(lastParamMap);
                        //无卡预约
                        if (noCardAppoint != null) {
                            // The result page is opened with whatever success flag comes back, so
                            // a failed no-card booking is reported there too.
                            AppointPageOperator.noCardAppoint(context, noCardAppoint, lastParamMap, new CallBackInterface<Boolean>() {
                                @Override
                                public void callBack(Boolean success) {
                                    Map<String, Object> param = new HashMap<>();
                                    param.put("success", success);
                                    param.put("isNoCardAppoint", true);
                                    IntentUtil.startActivity(context, AppointResultActivity.class, param);
                                }
                            });
                        } else {
                            final DefaultCard card = CardManager.getInstance().getDefaultCard();
                            // With no default card and no-card booking enabled, the user is told
                            // to use the no-card link instead of submitting.
                            if (card == null && noCardAppoint == null && YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.APPOINTMENT_SUPPORT_NOCARD))) {
                                ToastUtil.showLongToast(context, "当前无默认卡，可以进行无卡预约，请点击无卡预约.");
                            } else {
                                // Hospital 130000 goes to jdRegister, which handles fee
                                // confirmation itself. Other hospitals first let AppointController
                                // check the default card and go on only when it reports true.
                                if ("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                                    jdRegister();
                                } else {
                                    AppointController.checkDefaultCard(AppointRegisterActivity.this, new CallBackInterface<Boolean>() {
                                        @Override
                                        public void callBack(Boolean obj) {
                                            if (obj) {
                                                if (!"510101".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                                                    AppointController.appointRegister(context, phone, lastParamMap);
                                                } else {//510101特殊处理
                                                    // The pre-charge flag is compared as a string, so a
                                                    // missing entry becomes "null" and does not match
                                                    // YES. An empty or missing KFJE is shown as 0, so
                                                    // the prompt reads 需支付0元.
                                                    if (YesOrNo.YES.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.APPOINTMENT_NEEDPRECHAGREBACK))) {
                                                        Object kfje = lastParamMap.get("KFJE");
                                                        if (kfje == null || ("" + kfje).length() <= 0) {
                                                            kfje = "0";
                                                        }
                                                        new AlertDialogMsg(context, "温馨提示", "本次预约需支付" + kfje + "元(以实际支付为准)，是否继续？") {
                                                            @Override
                                                            public void confirmListener(View v) {
                                                                // When the response's success field is "true", its
                                                                // entity is forwarded as jsonStr to the payment page
                                                                // and this page finishes; otherwise the entity's
                                                                // message is shown as a toast.
                                                                AppointController.appointZhanyong(context, phone, lastParamMap, new CallBackInterface<JSONObject>() {
                                                                    @Override
                                                                    public void callBack(final JSONObject jsonObject) {
                                                                        // A refused booking comes back as null, its message
                                                                        // already shown.
                                                                        if (jsonObject == null) {
                                                                            return;
                                                                        }
                                                                        if (jsonObject.has("success") && "true".equals(jsonObject.optString("success"))) {
                                                                            try {
                                                                                // userName and type are added to the outer response
                                                                                // object, while only its entity is passed on below.
                                                                                jsonObject.put("userName", phone);
                                                                                jsonObject.put("type", "appointment");
                                                                            } catch (JSONException e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                            lastParamMap.put("jsonStr", jsonObject.optJSONObject("entity").toString());
                                                                            Intent payIntent = new Intent(context, RegistrationPayActivity.class);
                                                                            payIntent.putExtra("lastPageParam", (Serializable) lastParamMap);
                                                                            IntentUtil.startActivityWithFinish(context, payIntent, null);
                                                                        } else {
                                                                            ToastUtil.showToast(context, jsonObject.optJSONObject("entity").optString("message"));
                                                                        }
                                                                    }
                                                                });
                                                            }

                                                            @Override
                                                            public void cancleListener(View v) {

                                                            }
                                                        }.show();
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * 自费挂号/预约流程（含缴费）
     */
    private void jdRegister() {
        // Builds the same request map as confirm and adds the trimmed phone. The phone also goes
        // into lastPageParam, so onSaveInstanceState keeps it.
        final Map<String, Object> lastParamMap = new HashMap<>();
        putRequestParamToMap(lastParamMap);
        lastParamMap.put("phone", appointPhone.getText().toString().trim());
        lastPageParam.put("phone", appointPhone.getText().toString().trim());
        // An empty or missing KFJE is shown as "0" in the prompts below.
        Object kfje = lastParamMap.get("KFJE");
        if (kfje == null || ("" + kfje).length() <= 0) {
            kfje = "0";
        }
        //判断是挂号还是预约
        if ("G".equals(AppointController.getGhyylx())) {
            // For "G" no booking request is sent from here. Confirming opens the payment page with
            // the request map, and cancelling finishes this page.
            new AlertDialogMsg(context, "温馨提示", "是否进行挂号交费(" + kfje + "元)？") {
                @Override
                public void cancleListener(View v) {
                    finish();
                }

                @Override
                public void confirmListener(View v) {
                    Intent payIntent = new Intent(context, RegistrationPayActivity.class);
                    payIntent.putExtra("lastPageParam", (Serializable) lastParamMap);
                    IntentUtil.startActivityWithFinish(context, payIntent, null);
                }
            }.show();
        } else {
            // kfje is copied to a final local so the anonymous dialog can use it in its message.
            final Object finalKfje = kfje;
            // For other types the booking is sent first, and the pay-or-later dialog appears only
            // for a non-null response.
            AppointPageOperator.appoint(context, lastParamMap, new CallBackInterface<JSONObject>() {
                @Override
                public void callBack(final JSONObject jsonObject) {
                    if (jsonObject != null) {
                        try {
                            jsonObject.put("userName", appointPhone.getText().toString().trim());
                            jsonObject.put("type", "appointment");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        AlertDialogMsg alertDialog = new AlertDialogMsg(context, "温馨提示", "预约成功\n是否进行预约交费(" + finalKfje + "元)？") {

                            // Cancelling leaves the booking unpaid. The user is told to pay from
                            // the records or at the counter and is sent to AppointRecordActivity
                            // with the current default card.
                            @Override
                            public void cancleListener(View v) {
                                ToastUtil.showLongToast(context, "预约成功，尚未取号，\n请进入预约记录或到柜台缴费。");
                                Intent intent = new Intent();
                                intent.putExtra("card", CardManager.getInstance().getDefaultCard());
                                intent.setClass(context, AppointRecordActivity.class);
                                IntentUtil.startActivityWithFinish(context, intent, null);
                            }

                            @Override
                            public void confirmListener(View v) {
                                // Confirming forwards the response entity as jsonStr, so the
                                // payment page receives this booking along with the request
                                // fields.
                                lastParamMap.put("jsonStr", jsonObject.optJSONObject("entity").toString());
                                Intent payIntent = new Intent(context, RegistrationPayActivity.class);
                                payIntent.putExtra("lastPageParam", (Serializable) lastParamMap);
                                IntentUtil.startActivityWithFinish(context, payIntent, null);
                            }
                        };
                        // Touching outside cannot dismiss the dialog, so the user has to choose
                        // between paying now and later.
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();

                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the no-card dialog, if one was ever opened, before the activity is torn down.
        if (noCardAppointView != null) {
            noCardAppointView.close();
        }
        super.onDestroy();
    }

    /**
     * Flattens lastPageParam into the request map. hospitalId and platform "app" go in first.
     * flowType and ghyylx are then copied as plain strings, and every other entry is parsed as
     * JSON, with its fields merged in through JsonObjectUtil.putJson2Map. An entry that is not
     * valid JSON only prints its stack trace and is skipped, so the remaining entries are still
     * merged.
     */
    private void putRequestParamToMap(Map<String, Object> lastParamMap) {
        lastParamMap.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
        lastParamMap.put("platform", "app");
        Set<String> keySet = lastPageParam.keySet();
        for (String key : keySet) {
            try {
                // flowType and ghyylx hold plain text rather than JSON, so they are copied
                // directly instead of being parsed.
                if ("flowType".equals(key)) {
                    lastParamMap.put(key, lastPageParam.get(key));
                } else if ("ghyylx".equals(key)) {
                    lastParamMap.put(key, lastPageParam.get(key));
                } else {
                    JSONObject json = new JSONObject(lastPageParam.get(key));
                    JsonObjectUtil.putJson2Map(json, lastParamMap);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // date and time are merged again after the loop, so their fields are written last whatever
        // order the HashMap yields its keys in.
        if (lastPageParam.containsKey("date")) {
            try {
                JSONObject json = new JSONObject(lastPageParam.get("date"));
                JsonObjectUtil.putJson2Map(json, lastParamMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (lastPageParam.containsKey("time")) {
            try {
                JSONObject json = new JSONObject(lastPageParam.get("time"));
                JsonObjectUtil.putJson2Map(json, lastParamMap);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
