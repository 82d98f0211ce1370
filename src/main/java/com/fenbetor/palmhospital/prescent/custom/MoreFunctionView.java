/*
 * Shows a full-screen dialog that lists hospital functions in pages of up to nine and opens the
 * screen for the one tapped. The constructor does all the work at once: it splits the list into
 * pages, binds them to a pager adapter, then builds and shows the dialog, so creating an instance
 * is what displays it. A tap closes the dialog, then checks login and the default card before go2
 * picks the target screen by the ending of the function's configured activity name. Switches in
 * the HospitalManager config map can show NoOpenDialog in place of a screen.
 */
package com.fenbetor.palmhospital.prescent.custom;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenbetor.common.component.AppAlertDialog;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.AFWInjector;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.JsonObjectUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.adapter.MoreFunctionPagerAdapter;
import com.fenbetor.palmhospital.prescent.api.CardApi;
import com.fenbetor.palmhospital.prescent.controller.AppointController;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.activies.init.BaseHomeActivity;
import com.fenbetor.palmhospital.view.activies.init.LoginActivity;
import com.fenbetor.palmhospital.view.activies.page.ad.MstpayActivity;
import com.fenbetor.palmhospital.view.activies.page.ad.XingYeBankActivity;
import com.fenbetor.palmhospital.view.activies.page.ad.ZhongXinBankActivity;
import com.fenbetor.palmhospital.view.activies.page.alarm.MedicalAlarmActivity;
import com.fenbetor.palmhospital.view.activies.page.alarm.QueueUpTicketCallActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointLiteActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointRecordActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.CheckAppointActivity;
import com.fenbetor.palmhospital.view.activies.page.doctor.DoctorScheduleActivity;
import com.fenbetor.palmhospital.view.activies.page.doctor.ProfessorIntroActivity;
import com.fenbetor.palmhospital.view.activies.page.evaluation.EvaluationDoctorActivity;
import com.fenbetor.palmhospital.view.activies.page.evaluation.JiuZhenEvaluationActivity;
import com.fenbetor.palmhospital.view.activies.page.hospital.AnnouncementsActivity;
import com.fenbetor.palmhospital.view.activies.page.hospital.AttendanceGuideActivity;
import com.fenbetor.palmhospital.view.activies.page.hospital.BedQueryActivity;
import com.fenbetor.palmhospital.view.activies.page.hospital.DepartmentIntroActivity;
import com.fenbetor.palmhospital.view.activies.page.hospital.FloorGuideActivity;
import com.fenbetor.palmhospital.view.activies.page.hospital.HospitalIntroActivity;
import com.fenbetor.palmhospital.view.activies.page.hospital.HospitalNavigationActivity;
import com.fenbetor.palmhospital.view.activies.page.hospital.NewsNoticeActivity;
import com.fenbetor.palmhospital.view.activies.page.listing.DailyListingActivity;
import com.fenbetor.palmhospital.view.activies.page.listing.DailyListingSMActivity;
import com.fenbetor.palmhospital.view.activies.page.other.DirectorBoxActivity;
import com.fenbetor.palmhospital.view.activies.page.other.FreeWifiActivity;
import com.fenbetor.palmhospital.view.activies.page.other.HealthKnowledgeActivity;
import com.fenbetor.palmhospital.view.activies.page.other.OrderMealActivity;
import com.fenbetor.palmhospital.view.activies.page.other.ParkingQueryActivity;
import com.fenbetor.palmhospital.view.activies.page.other.PriceQueryActivity;
import com.fenbetor.palmhospital.view.activies.page.prepay.PrePaymentActivity;
import com.fenbetor.palmhospital.view.activies.page.report.HealthExaminationReportActivity;
import com.fenbetor.palmhospital.view.activies.page.report.MedicalImageActivity;
import com.fenbetor.palmhospital.view.activies.page.report.TestreportActivity;
import com.fenbetor.palmhospital.view.activies.page.settlement.SettlementActivity;
import com.fenbetor.palmhospital.view.activies.web.WebContentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreFunctionView {
    /**
     * Holds the shown dialog until close() dismisses it and sets it back to null, so later close()
     * calls do nothing.
     */
    private Dialog dialog = null;
    private BaseHomeActivity mContext;
    private MoreFunctionPagerAdapter mAdapter;
    private List<HospitalFunction.Children> childrenList;

    /**
     * Used only when the constructor splits childrenList, so changing it changes how many
     * functions each pager page receives.
     */
    private int pageSize = 9;//一页最大显示多少条数据

    /**
     * Pages handed to the adapter: the outer index is the page number and each inner list holds
     * consecutive functions.
     */
    private List<List<HospitalFunction.Children>> lists = new ArrayList<>();

    /**
     * Filled by AFWInjector from the inflated layout, so it stays null until injectView runs in
     * the constructor.
     */
    @AFWInjectView(id = R.id.viewPager)
    private ViewPager viewPager;

    @AFWInjectView(id = R.id.tv_hosname)
    private TextView hospitalNameTxt;//医院名称

    /**
     * The function list and the current hospital are both used here with no null check, so both
     * must be non-null. An empty list gives no pages, but the dialog is still shown.
     */
    public MoreFunctionView(final BaseHomeActivity context, List<HospitalFunction.Children> childrenList) {
        this.mContext = context;
        this.childrenList = childrenList;
        // Inflated without a parent because the view becomes the dialog's content further down.
        View view = LayoutInflater.from(context).inflate(R.layout.more_function_view, null);
        // Must run before viewPager or hospitalNameTxt is used, since both stay null until
        // injected.
        AFWInjector.getInstance().injectView(this, view);
        // Prefixing "" turns a null hospital name into the text "null" instead of passing null to
        // setText.
        hospitalNameTxt.setText("" + HospitalManager.getInstance().getCurrentHospital().getHospitalName());//设置当前医院
        // Example with 20 functions and a page size of 9: i from 0 to 8 gives index 0, 9 to 17
        // gives index 1, and 18 and 19 give index 2, so the pages hold 9, 9 and 2 items.
        for (int i = 0; i < childrenList.size(); i++) {
            int index = i / pageSize;

            // A page is added only when index reaches the current page count. Index grows by at
            // most one between items, so the page always exists before get(index).
            if (lists.isEmpty()) {
                lists.add(new ArrayList<HospitalFunction.Children>());
            } else if (lists.size() <= index) {
                lists.add(new ArrayList<HospitalFunction.Children>());
            }
            lists.get(index).add(childrenList.get(i));
        }
        // The adapter calls itemClick with the tapped function, and this override runs the access
        // checks before go2.
        mAdapter = new MoreFunctionPagerAdapter(mContext, lists) {
            @Override
            public void itemClick(final HospitalFunction.Children children) {
                // The dialog is dismissed before any check, so it is gone whether the function
                // opens, a toast appears or login starts.
                MoreFunctionView.this.close();
                // Login is required only when the flag is exactly "1" and no user is stored. Any
                // other flag value skips the login check.
                if ("1".equals(children.getIsNeedLogin()) && UserManager.getInstance().getUser() == null) {
                    MoreFunctionView.this.login();
                } else {

                    if ("1".equals(children.getIsNeedCard())) {//需要卡
                        // With no default card, the count below includes only the card kinds whose
                        // support switch is not NO. The config value is prefixed with "", so a
                        // missing entry is compared as "null" rather than throwing.
                        if (CardManager.getInstance().getDefaultCard() == null) {
                            int cardSize = 0;
                            if (!YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SSCARD))) {
                                cardSize += CardManager.getInstance().getSsCardList().size();
                            }
                            if (!YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_HEALTHCARD))) {
                                cardSize += CardManager.getInstance().getCurrentHospitalHealthCardList().size();
                            }
                            // Example: with social security cards switched off and no health
                            // cards, cardSize stays 0 and the host starts card setup; with any
                            // counted card, a chooser appears instead. Neither path opens the
                            // tapped function, so the user must tap again once a card is set.
                            if (cardSize < 1) {
                                MoreFunctionView.this.mContext.initCard();
                            } else {
                                // The chooser is created only for its side effect, and its success
                                // callback just refreshes the host's card display.
                                new ChoiceCardView(MoreFunctionView.this.mContext) {
                                    @Override
                                    public void success() {
                                        MoreFunctionView.this.mContext.flushCardMessage();
                                    }
                                };
                            }
                        } else if (CardManager.getInstance().getDefaultCard().isState()) {
                            MoreFunctionView.this.go2(children);
                        } else {
                            // A card that was already checked and still has a false state is
                            // rejected with a toast. A card not yet checked is sent for checking
                            // first.
                            if (CardManager.getInstance().getDefaultCard().isHasCheck()) {
                                ToastUtil.showLongToast(MoreFunctionView.this.mContext, "当前卡无效，请切换其他卡片");
                            } else {
                                ToastUtil.showToast(MoreFunctionView.this.mContext, "正在校验卡片信息...");
                                MoreFunctionView.this.mContext.showLoadDialog();
                                // The callback first hides the loading dialog shown above. It
                                // ignores its Boolean and reads the default card state again,
                                // opening the function only if the check left the card valid;
                                // otherwise nothing more happens.
                                CardApi.buildCheck(MoreFunctionView.this.mContext, new CallBackInterface<Boolean>() {
                                    @Override
                                    public void callBack(Boolean aBoolean) {
                                        MoreFunctionView.this.mContext.hideLoadDialog();
                                        if (CardManager.getInstance().getDefaultCard()
                                                .isState()) {
                                            MoreFunctionView.this.go2(children);
                                        }
                                    }
                                }, true);
                            }
                        }
                    } else {
                        MoreFunctionView.this.go2(children);
                    }
                }
            }
        };
        viewPager.setAdapter(mAdapter);
        // Clicks that reach the root view itself close the dialog, giving tap-to-dismiss on the
        // area around the pager.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreFunctionView.this.close();
            }
        });
        // Both window dimensions are set to MATCH_PARENT so the dialog covers the whole screen.
        // The animation and background are also set on the window before show().
        dialog = new Dialog(mContext, R.style.TransparentMyDialog);
        dialog.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setWindowAnimations(R.style.qr_animation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#8b000000")));
        dialog.show();
    }

    /**
     * Opens the screen for one function. children.getActivity() is read on every branch, so it
     * must be non-null. The branches test endings of that name in order and the first match wins.
     * A name that matches no ending and does not start with the page package does nothing. Most
     * branches pass param as extras.
     */
    public void go2(HospitalFunction.Children children) {
        LoggorUtil.v("功能", children.toString());
        Map<String, Object> param = new HashMap<>();
        // The function's fields are copied into param before receiveTitle is added, so
        // receiveTitle replaces any copied key of the same name.
        JsonObjectUtil.putObj2Map(children, param);
        param.put("receiveTitle", children.getFunName());
        if (children.getActivity().endsWith("MakeAppointmentActivity")) {//预约挂号
            // A switch is off only when its value matches YesOrNo.NO, and then NoOpenDialog is
            // shown instead of the screen. A missing key is compared as the text "null" rather
            // than throwing.
            if (YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_APPOINTMENT_FUNCTION))) {
                new NoOpenDialog(mContext).show();
            } else {
                // This path passes a new empty Intent, so none of param's extras reach
                // AppointController.
                AppointController.goToNexStep(mContext, new Intent());
            }
        } else if (children.getActivity().endsWith("AppointmentRegisterActivity")) {//预约挂号
            // Names ending in AppointmentRegisterActivity open AppointLiteActivity directly, with
            // no config switch, unlike the branch above.
            IntentUtil.startActivity(mContext, AppointLiteActivity.class, param);
        } else if (children.getActivity().endsWith("PrePaymentActivity")) {//预交金充值
            if (YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_YJJCZ))) {
                new NoOpenDialog(mContext).show();
            } else {
                IntentUtil.startActivity(mContext, PrePaymentActivity.class, param);
            }
        } else if (children.getActivity().endsWith("HospitalNavigationActivity")) {//院内导航
            IntentUtil.startActivity(mContext, HospitalNavigationActivity.class, param);
        } else if (children.getActivity().endsWith("HospitalIntroActivity")) {//医院简介
            IntentUtil.startActivity(mContext, HospitalIntroActivity.class, param);
        } else if (children.getActivity().endsWith("MedicalImageActivity")) {//检查报告单
            IntentUtil.startActivity(mContext, MedicalImageActivity.class, param);
        } else if (children.getActivity().endsWith("TestreportActivity")) {//检验报告单
            IntentUtil.startActivity(mContext, TestreportActivity.class, param);
        } else if (children.getActivity().endsWith("HealthKnowledgeActivity")) {//健康知识
            IntentUtil.startActivity(mContext, HealthKnowledgeActivity.class, param);
        } else if (children.getActivity().endsWith("ParkingQueryActivity")) {//停车信息查询
            IntentUtil.startActivity(mContext, ParkingQueryActivity.class, param);
        } else if (children.getActivity().endsWith("SettlementActivity")) {//门诊缴费
            // At hospital 350402, card type "1" gets an alert instead
            // of payment. The MZJS switch is checked only on the other path.
            if (CardManager.getInstance().getDefaultCard() != null && "1".equals(CardManager.getInstance().getDefaultCard().getCardtype()) && "350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                // This local dialog hides the field of the same name, so dismissing it in the
                // button callback leaves the function dialog field unchanged.
                AppAlertDialog dialog = new AppAlertDialog(mContext, "暂不支持社保卡脱卡结算");
                dialog.oneButton("确  定", new CallBackInterface<View>() {
                    @Override
                    public void callBack(View data) {
                        dialog.dismiss();
                    }
                });
            } else {
                if (YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_MZJS))) {
                    new NoOpenDialog(mContext).show();
                } else {
                    IntentUtil.startActivity(mContext, SettlementActivity.class, param);
                }
            }
        } else if (children.getActivity().endsWith("DectorScheduleActivity")) {//医生排班
            // The configured name must end with "DectorScheduleActivity", spelled as in the test
            // above, to reach DoctorScheduleActivity.
            IntentUtil.startActivity(mContext, DoctorScheduleActivity.class, param);
        } else if (children.getActivity().endsWith("DoctorListActivity")) {//专家介绍
            // The configured name and the class opened differ here, and also on the medical report
            // branch, so renaming either side breaks the match.
            IntentUtil.startActivity(mContext, ProfessorIntroActivity.class, param);
        } else if (children.getActivity().endsWith("DirectorBoxActivity")) {//院长信箱
            if (YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_EAMIL))) {
                new NoOpenDialog(mContext).show();
            } else {
                IntentUtil.startActivity(mContext, DirectorBoxActivity.class, param);
            }
        } else if (children.getActivity().endsWith("XingYeBankActivity")) {//兴业网点
            IntentUtil.startActivity(mContext, XingYeBankActivity.class, param);
        } else if (children.getActivity().endsWith("ZhongXinBankActivity")) {//中信网点
            IntentUtil.startActivity(mContext, ZhongXinBankActivity.class, param);
        } else if (children.getActivity().endsWith("MedicalAlarmActivity")) {//就诊提醒
            IntentUtil.startActivity(mContext, MedicalAlarmActivity.class, param);
        } else if (children.getActivity().endsWith("EvaluationDoctorActivity")) {
            IntentUtil.startActivity(mContext, EvaluationDoctorActivity.class, param);//医生评价
        } else if (children.getActivity().endsWith("DepartmentIntroActivity")) {
            IntentUtil.startActivity(mContext, DepartmentIntroActivity.class, param);
        } else if (children.getActivity().endsWith("DailyListingActivity")) {//住院日清单
            // The hospital id is compared directly, so getCurrentHospital() and its id must both
            // be non-null on this branch.
            if (HospitalManager.getInstance().getCurrentHospital().getHospitalId().equals("350402")) {
                IntentUtil.startActivity(mContext, DailyListingSMActivity.class, param);
            } else {
                IntentUtil.startActivity(mContext, DailyListingActivity.class, param);
            }
        } else if (children.getActivity().endsWith("MedicalReportActivity")) {//体检报告列表
            IntentUtil.startActivity(mContext, HealthExaminationReportActivity.class, param);
        } else if (children.getActivity().endsWith("PriceQueryActivity")) {//价格查询
            IntentUtil.startActivity(mContext, PriceQueryActivity.class, param);
        } else if (children.getActivity().endsWith("JiuZhenEvaluationActivity")) {//就诊评价
            IntentUtil.startActivity(mContext, JiuZhenEvaluationActivity.class, param);
        } else if (children.getActivity().endsWith("AttendanceGuideActivity")) {//就诊指南
            IntentUtil.startActivity(mContext, AttendanceGuideActivity.class, param);
        } else if (children.getActivity().endsWith("AnnouncementsActivity")) {//院内公告
            IntentUtil.startActivity(mContext, AnnouncementsActivity.class, param);
        } else if (children.getActivity().endsWith("FloorGuideActivity")) {//楼层指南
            IntentUtil.startActivity(mContext, FloorGuideActivity.class, param);
        } else if (children.getActivity().endsWith("NewsNoticeActivity")) {//医院新闻
            if (YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_HOSPITALNEW))) {
                new NoOpenDialog(mContext).show();
            } else {
                IntentUtil.startActivity(mContext, NewsNoticeActivity.class, param);
            }
        } else if (children.getActivity().endsWith("QueueUpTicketCallActivity")) {//排队叫号
            IntentUtil.startActivity(mContext, QueueUpTicketCallActivity.class, param);
        } else if (children.getActivity().endsWith("FreeWifiActivity")) {//WIFI接入
            IntentUtil.startActivity(mContext, FreeWifiActivity.class, param);
        } else if (children.getActivity().endsWith("OrderMealActivity")) {//线上订餐
            IntentUtil.startActivity(mContext, OrderMealActivity.class, param);
        } else if (children.getActivity().endsWith("CheckAppointActivity")) {//预约查询
            IntentUtil.startActivity(mContext, CheckAppointActivity.class, param);
        } else if (children.getActivity().endsWith("BedQueryActivity")) {//床位查询
            IntentUtil.startActivity(mContext, BedQueryActivity.class, param);
        } else if (children.getActivity().endsWith("MstpayActivity")) {
            IntentUtil.startActivity(mContext, MstpayActivity.class, param);
        } else if (children.getActivity().endsWith("AppointRecordActivity")) {//预约历史
            // The Intent is built by hand to attach the default card as an extra. With no default
            // card the extra is null, and no param map is sent.
            Intent intent = new Intent(mContext, AppointRecordActivity.class);
            intent.putExtra("card", CardManager.getInstance().getDefaultCard());
            IntentUtil.startActivity(mContext, intent, null);
        } else if (children.getActivity().endsWith("AppointNeedKnowActivity")) {//预约必知
            // Uses its own map instead of param. The page text comes from the APPOINTMENT_NOTICE
            // config entry, which reads as "null" when missing, and needShowDialog and rMainPage
            // are passed as strings.
            Map<String, Object> map = new HashMap<>();
            map.put("title", "预约须知");
            map.put("data", "" + HospitalManager.getInstance().getConfigMap().get("APPOINTMENT_NOTICE"));
            map.put("needShowDialog", "false");
            map.put("rMainPage", "false");
            IntentUtil.startActivity(mContext, WebContentActivity.class, map);
        } else if (children.getActivity().startsWith("com.fenbetor.palmhospital.view.activies.page")) {//未知，后台配置的，跳转动态方式适配
            try {
                IntentUtil.startActivity(mContext, Class.forName(children.getActivity()), param);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                mContext.showToast("该功能暂未实现");
            }
        }
    }

    /**
     * 登录
     */
    public void login() {
        // Login starts only after a hospital is chosen, and needBack is passed to LoginActivity as
        // the string "true".
        if (HospitalManager.getInstance().getCurrentHospital() != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("needBack", "true");
            IntentUtil.startActivity(mContext, LoginActivity.class, map);
        } else {
            mContext.showToast("请先选择一家医院");
        }
    }

    /**
     * Can be called repeatedly: after the first call the field is null and later calls do nothing.
     * Nothing in this class shows the dialog again once it is closed.
     */
    public void close() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
