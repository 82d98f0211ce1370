/*
 * Runs the app's home screen, which holds two panes in one activity: a function pane with an
 * advert banner carousel and a grid of hospital functions, and a profile pane with the user's card
 * or phone details and a settings list. The category tabs llLeft and llRight switch between the
 * panes and swap the header. Flags in the current hospital's config map, compared as "YES" or "NO"
 * strings, decide which rows, cards and functions appear. notifyDataSetChanged runs on every
 * resume and after a hospital change; it rebuilds the banner adapter, refreshes card details
 * through flushCardMessage and initData, and rebuilds the grid through flushFunction. A grid tap
 * passes through getCallBack's login and default-card gates and then go2, which opens either a web
 * page or an activity chosen by the suffix of the function's activity name.
 */
package com.fenbetor.palmhospital.view.activies.init;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenbetor.common.component.AppAlertDialog;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.inject.ResourceHelper;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.AFWAppManager;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.CommonBean;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.bean.InSureInfo;
import com.fenbetor.palmhospital.bean.Sscard;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.bean.UserAuth;
import com.fenbetor.palmhospital.common.ImageBitmapUtils;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.adapter.SettingAdapter;
import com.fenbetor.palmhospital.prescent.adapter.StringArrayAdapter;
import com.fenbetor.palmhospital.prescent.api.CardApi;
import com.fenbetor.palmhospital.prescent.controller.AppointController;
import com.fenbetor.palmhospital.prescent.custom.ChoiceCardView;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.custom.HospitalChoiceView;
import com.fenbetor.palmhospital.prescent.custom.IProgressDialog;
import com.fenbetor.palmhospital.prescent.custom.MoreFunctionView;
import com.fenbetor.palmhospital.prescent.custom.NoOpenDialog;
import com.fenbetor.palmhospital.prescent.custom.banner.LoopViewPagerAdapter;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.view.activies.page.ad.JktPayActivity;
import com.fenbetor.palmhospital.view.activies.page.ad.MstpayActivity;
import com.fenbetor.palmhospital.view.activies.page.ad.XingYeBankActivity;
import com.fenbetor.palmhospital.view.activies.page.ad.ZhongXinBankActivity;
import com.fenbetor.palmhospital.view.activies.page.alarm.MedicalAlarmActivity;
import com.fenbetor.palmhospital.view.activies.page.alarm.MessageAlarmActivity;
import com.fenbetor.palmhospital.view.activies.page.alarm.QueueUpTicketCallActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointLiteActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointRecordActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.CheckAppointActivity;
import com.fenbetor.palmhospital.view.activies.page.card.CardCenterActivity;
import com.fenbetor.palmhospital.view.activies.page.card.CardPackageActivity;
import com.fenbetor.palmhospital.view.activies.page.card.RelativeCardActivity;
import com.fenbetor.palmhospital.view.activies.page.doctor.DoctorScheduleActivity;
import com.fenbetor.palmhospital.view.activies.page.doctor.ProfessorIntroActivity;
import com.fenbetor.palmhospital.view.activies.page.evaluation.EvaluationDoctorActivity;
import com.fenbetor.palmhospital.view.activies.page.evaluation.JiuZhenEvaluationActivity;
import com.fenbetor.palmhospital.view.activies.page.health.ResidentsHealthRecordsActivity;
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
import com.fenbetor.palmhospital.view.activies.page.other.FAQActivity;
import com.fenbetor.palmhospital.view.activies.page.other.FreeWifiActivity;
import com.fenbetor.palmhospital.view.activies.page.other.HealthKnowledgeActivity;
import com.fenbetor.palmhospital.view.activies.page.other.ParkingQueryActivity;
import com.fenbetor.palmhospital.view.activies.page.other.PriceQueryActivity;
import com.fenbetor.palmhospital.view.activies.page.person.AboutMeActivity;
import com.fenbetor.palmhospital.view.activies.page.person.EditorPersonMsgActivity;
import com.fenbetor.palmhospital.view.activies.page.person.JKTShowActivity;
import com.fenbetor.palmhospital.view.activies.page.person.SettingActivity;
import com.fenbetor.palmhospital.view.activies.page.prepay.PrePaymentActivity;
import com.fenbetor.palmhospital.view.activies.page.report.HealthExaminationReportActivity;
import com.fenbetor.palmhospital.view.activies.page.report.MedicalImageActivity;
import com.fenbetor.palmhospital.view.activies.page.report.TestreportActivity;
import com.fenbetor.palmhospital.view.activies.page.settlement.SettlementActivity;
import com.fenbetor.palmhospital.view.activies.page.settlement.SettlementPayActivity;
import com.fenbetor.palmhospital.view.activies.web.WebContentActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses context, bodyLayout, headLayout, addHeader, getHeader, showBodyView, showToast and
 * loadDialogUtil from its superclass; none of them is declared here.
 */
public class HomeActivity2 extends BaseHomeActivity{
    /**
     * Built once in initView and kept, so the function-pane header can be put back after the
     * profile pane swaps in its own header.
     */
    private HeaderViewBar headerViewBar;// 标题栏
    /**
     * Set each time a card chooser is opened from the settings list or the grid; onDestroy closes
     * the last one.
     */
    private ChoiceCardView choiceCardView;// 选卡弹层
    /**
     * Set only for a logged-in user in a multi-hospital build; onDestroy closes it if it was ever
     * created.
     */
    private HospitalChoiceView hospitalChoiceView;// 选医院弹层
    /**
     * Set by go2 when a function has children; onDestroy closes it.
     */
    private MoreFunctionView moreFunctionView;// 更多

    @AFWInjectView(id = R.id.banner_layout)
    private FrameLayout bannerLayout;//banner
    /**
     * Fixed in initView at screen width times 217/720, so the banner keeps that aspect ratio on
     * any screen.
     */
    private int bannerHeight=0;//banner的高度

    /**
     * Rebuilt by flushFunction. A cell's position in this list is the Integer tag on its grid
     * view, and getCallBack reads that tag back to find the function.
     */
    private List<HospitalFunction> mData = new ArrayList<HospitalFunction>(); //功能列表

    @AFWInjectView(id = R.id.function_layout)
    private LinearLayout functionLayout;

    @AFWInjectView(id = R.id.card_layout)
    private LinearLayout cardLayout;
    /**
     *分类模块
     * */

    @AFWInjectView(id = R.id.category_layout)
    private LinearLayout categoryLayout;
    /**
     * Persisted under the SharedPreferences key "CATEGORY_TAG" and sent to function screens as the
     * "categoryTag" extra.
     */
    public static final String CATEGORY_MZ = "outpatient";
    /**
     * Set by go2 only for the daily-listing screen, when the function image name ends in "_zy".
     */
    public static final String CATEGORY_ZY = "hospital";
    /**
     * Overwritten in initView, in notifyDataSetChanged and by every changeSelectColor call.
     * flushFunction and go2 read its current value.
     */
    private String categoryTag = CATEGORY_MZ;

    @AFWInjectView(id = R.id.mz_txt)
    private TextView mzTxt;
    @AFWInjectView(id = R.id.mz_img)
    private ImageView mzImg;

    @AFWInjectView(id = R.id.ll_mz)
    private LinearLayout llMz;

    @AFWInjectView(id = R.id.zy_txt)
    private TextView zyTxt;
    @AFWInjectView(id = R.id.zy_img)
    private ImageView zyImg;

    @AFWInjectView(id = R.id.ll_my)
    private LinearLayout llMy;

    @AFWInjectView(id = R.id.ll_left)
    private LinearLayout llLeft;
    @AFWInjectView(id = R.id.ll_right)
    private LinearLayout llRight;

    @AFWInjectView(id = R.id.listview)
    private ListView listView;
    /**
     * Recreated on every flushMsg call. Its click callback finds a row by the row's icon resource
     * id, so each icon must stay unique within mData1.
     */
    private SettingAdapter mAdapter1;
    /**
     * Cleared and refilled by flushMsg, so repeated calls do not add duplicate rows.
     */
    private List<CommonBean> mData1 = new ArrayList<CommonBean>(); //个性设置列表

    @AFWInjectView(id = R.id.head_image)
    private ImageView headImage = null;
    @AFWInjectView(id = R.id.name_no)
    private TextView nameNo = null;
    @AFWInjectView(id = R.id.phone_no)
    private TextView phoneNo = null;
    @AFWInjectView(id = R.id.card_no)
    private TextView cardNo = null;
    @AFWInjectView(id = R.id.idcard_no)
    private TextView idcardNo = null;

    @AFWInjectView(id = R.id.phone_txt)
    private TextView phoneTxt;

    /**
     * Banner adapter, also registered as the pager's page-change listener. notifyDataSetChanged
     * replaces it, onResume starts it and onPause stops it.
     */
    private LoopViewPagerAdapter mAdapter;
    @AFWInjectView(id = R.id.scrollview)
    private ScrollView scrollview;

    @AFWInjectView(id = R.id.info_layout)
    private LinearLayout infoLayout;

    @AFWInjectView(id = R.id.area_img)
    private ImageView areaImg;//区域

    @AFWInjectView(id = R.id.area_txt)
    private TextView areaTxt;//区域

    @AFWInjectView(id = R.id.card_no_layout)
    private LinearLayout cardNoLayout;//卡号

    @AFWInjectView(id = R.id.idcard_no_layout)
    private LinearLayout idcardNoLayout;//身份证号

    @AFWInjectView(id = R.id.phone_layout)
    private RelativeLayout phoneLayout;//无社保卡的手机布局

    @AFWInjectView(id = R.id.ybNameTxt)
    private TextView ybNameTxt;//医保名称

    @AFWInjectView(id = R.id.yb_money)
    private TextView ybMoney;//医保可用余额

    @AFWInjectView(id = R.id.sex_tip)
    private ImageView sexTip;//性别标识

    @AFWInjectView(id = R.id.viewPager)
    private ViewPager viewPager;

    @AFWInjectView(id = R.id.indicators)
    private LinearLayout indicators;

    @Override
    protected void initView() {
        // Built before anything else is added to it; addHeader is called once all its left and
        // right views exist.
        headerViewBar = new HeaderViewBar(context);
        bodyLayout.setBackgroundColor(Color.WHITE);
        /** 地区选择 */
        CallBackInterface<View> leftCallBack = new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                if(!GloableConfig.isSingleHospital){
                    // A logged-in user gets the in-page hospital overlay. Otherwise
                    // HospitalChoiceActivity opens with "needBack" set to "true".
                    if (UserManager.getInstance().getUser() != null) {
                       hospitalChoiceView = new HospitalChoiceView(context) {
                            @Override
                            public void success() {
                                // After a hospital is picked, the activity's own
                                // notifyDataSetChanged reloads the header name, banner, card panel
                                // and function grid for the new hospital.
                                notifyDataSetChanged();
                            }
                            @Override
                            public void failed() {
                            }

                            @Override
                            public void setMarginTop(boolean isNeed) {
                                if(isNeed){
                                    // While the overlay needs room, the body is pushed down by
                                    // DensityUtil.getHeight(context, 300); passing false clears
                                    // all padding.
                                    bodyLayout.setPadding(0,DensityUtil.getHeight(context, 300),0,0);
                                }else{
                                    bodyLayout.setPadding(0,0,0,0);
                                }
                            }
                        };
                    }
                    else {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("needBack", "true");
                        IntentUtil.startActivity(context,HospitalChoiceActivity.class,map);
                    }
                }
            }
        };
        // The chooser icon is the first left view added, so getLeftView(0) returns it here, before
        // the text view is added.
        if(!GloableConfig.isSingleHospital) {
            headerViewBar.addLeftView(HeaderViewBar.ViewType.image, R.drawable.choice, "", leftCallBack);
            View view = headerViewBar.getLeftView(0);
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)view.getLayoutParams();
            // Pulls the icon 5dp to the left and 3dp down. This needs LinearLayout params, so the
            // header's left container must be a LinearLayout or the cast throws.
            ll.setMargins(DensityUtil.dip2px(context, -5), DensityUtil.dip2px(context, 3),0,0);
            view.setLayoutParams(ll);
            // Uses a state selector built from the two choice drawables as the icon background.
            view.setBackgroundDrawable(ImageBitmapUtils.newSelector(context, R.drawable.choice, R.drawable.choice_));
        }
        headerViewBar.addLeftView(HeaderViewBar.ViewType.txt, 0, "正在获取医院", leftCallBack);

        // The message bell appears only in the demo package, and only if a user is logged in when
        // the activity is built; logging in later does not add it.
        if(context.getPackageName().equals("com.fenbetor.palmhospital.demo")){
            if (UserManager.getInstance().getUser() != null) {
                headerViewBar.addRightView(HeaderViewBar.ViewType.image, R.drawable.home_alarm, "", new CallBackInterface<View>() {
                    @Override
                    public void callBack(View arg0) {
                        IntentUtil.startActivity(context,MessageAlarmActivity.class,null);
                    }
                });
            }
        }

        // Adds the header before getHeader is called just below, so the cast there sees this
        // HeaderViewBar.
        addHeader(headerViewBar);
        Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
        if (hospital != null) {
            ((HeaderViewBar) getHeader()).setLeftTxt(0, hospital.getHospitalName());
        }

        Point size = DensityUtil.getDisplayPoint(this);
        // For example, a 1080px-wide screen gives 1080 / 720 * 217 = 325.5, which becomes 325px
        // once cast to int.
        bannerHeight = (int)(size.x/720f*217);
        ViewGroup.LayoutParams bvl=bannerLayout.getLayoutParams();
        bvl.height=bannerHeight;
        bannerLayout.setLayoutParams(bvl);

        //banner滚动条
        mAdapter = new LoopViewPagerAdapter(viewPager,indicators);
        // The adapter is both the pager adapter and a page listener, so replacing it later also
        // means removing the old listener.
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(mAdapter);

        llLeft.setOnClickListener(categoryClick);
        // Both tabs carry CATEGORY_MZ; this home screen has no inpatient tab. changeSelectColor
        // stores the tag of whichever view was clicked.
        llLeft.setTag(CATEGORY_MZ);
        llRight.setOnClickListener(categoryClick);
        llRight.setTag(CATEGORY_MZ);

        //给categoryTag赋值
        if(YesOrNo.YES.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_DIVIDE_TYPE))){
            // Restores the last saved tab only when the hospital splits outpatient and inpatient
            // functions; a missing key falls back to CATEGORY_MZ on the next line.
            categoryTag = SharedPreferencesUtil.get("CATEGORY_TAG");
            categoryTag = categoryTag == null?CATEGORY_MZ:categoryTag;
        }else{
            categoryTag = CATEGORY_MZ;
        }
        //初始化分类的颜色
        if(categoryTag.equals(CATEGORY_MZ)){
            changeSelectColor(mzTxt);
        }else{
            changeSelectColor(zyTxt);
        }

        // Shows the content view only after the header, banner size and tabs are set up.
        showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
    }

    /**
     * Builds the profile pane: a profile header whose back button returns to the function pane,
     * the settings rows, the card-panel touch handler, and finally the user details via initData.
     * categoryClick calls it only while rightHasInit is false.
     */
    private void flushMsg(){
        //头部开始
        headLayout.removeAllViews();
        addHeader(new HeaderViewBar(context, "个人资料",R.drawable.back,0,new CallBackInterface<View>() {
            @Override
            public void callBack(View v) {
                // Going back builds the function grid only if it has not been built since the last
                // resume, then puts back the function-pane header.
                if(!leftHasInit){
                    flushFunction();
                    headLayout.removeAllViews();
                    addHeader(headerViewBar);
                    leftHasInit = true;
                }

                llMy.setVisibility(View.GONE);
                scrollview.setVisibility(View.VISIBLE);
            }
        },null));//头部结束
        //一、头部结束，添加列表
        mData1.clear();
        // The health-pass row is hidden only when SUPPORT_JKT is exactly NO; a missing flag shows
        // it.
        if(!YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_JKT))){
            mData1.add(new CommonBean(R.drawable.person_jkt, "健康通"));
        }
        mData1.add(new CommonBean(R.drawable.person_curr_card, "当前卡片"));
        mData1.add(new CommonBean(R.drawable.person_my_card, "我的卡包"));
        // The resident health-record row is added for the demo package or when the current
        // hospital id is exactly "350402".
        if("com.fenbetor.palmhospital.demo".equals(context.getPackageName()) || HospitalManager.getInstance().getCurrentHospital().getHospitalId().equals("350402")){//测试包
            mData1.add(new CommonBean(R.drawable.person_health_record, "居民健康档案"));
        }

        mData1.add(new CommonBean(R.drawable.person_faq, "常见问题"));
        mData1.add(new CommonBean(R.drawable.person_about, "关于我们"));
        mData1.add(new CommonBean(R.drawable.person_set, "设置"));
        mAdapter1 = new SettingAdapter(context, mData1, new CallBackInterface<Integer>() {
            @Override
            public void callBack(Integer index) {
                // Turns the clicked row index into the row's icon id, which both the gate below
                // and the switch use as the row's identity.
                int resId = mData1.get(index).getIcon();
                //二、列表内容点击事件
                if (resId == R.drawable.person_jkt
                        || resId == R.drawable.person_msg
                        ||resId == R.drawable.person_health_record
                        ||resId == R.drawable.person_curr_card) {
                    // Gate for card-dependent rows. When social-security cards are off and there
                    // is no default card, the user is sent to the card package if any health or
                    // social-security card exists, or to card linking if none do. When
                    // social-security cards are supported, an unverified user is sent to edit
                    // personal details. Either way the row's own screen does not open.
                    if (YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SSCARD))) {
                        if(CardManager.getInstance().getDefaultCard() == null){
                            if(CardManager.getInstance().getHealthCardList().size()+CardManager.getInstance().getSsCardList().size() >0){
                                IntentUtil.startActivity(context, CardPackageActivity.class, null);
                            }else{
                                IntentUtil.startActivity(context,RelativeCardActivity.class,null);
                            }
                            return;
                        }
                    } else {
                        if (UserManager.getInstance().getUserAuth() == null) {
                            IntentUtil.startActivity(context, EditorPersonMsgActivity.class, null);
                            return;
                        }
                    }
                }
                //三、界面跳转
                switch (resId) {
                    case R.drawable.person_about: {
                        IntentUtil.startActivity(context, AboutMeActivity.class, null);
                    }
                    break;
                    case R.drawable.person_curr_card: {
                        // When there is a default card, it goes to the card centre as the "card"
                        // extra; without one, a card chooser is opened instead.
                        DefaultCard bean = CardManager.getInstance().getDefaultCard();
                        if (bean != null) {
                            Intent intent = new Intent();
                            intent.putExtra("card", bean);
                            intent.setClass(context, CardCenterActivity.class);
                            IntentUtil.startActivity(context, intent, null);
                        } else {
                            choiceCardView = new ChoiceCardView(context) {
                                @Override
                                public void success() {
                                    // Choosing a card refreshes the profile details through
                                    // flushCardMessage and initData.
                                    flushCardMessage();
                                }
                            };
                            // Replaces the inherited progress dialog with a new one for this
                            // context.
                            loadDialogUtil = new IProgressDialog(context);
                        }
                    }
                    break;
                    case R.drawable.person_faq: {
                        IntentUtil.startActivity(context, FAQActivity.class, null);
                    }
                    break;
                    case R.drawable.person_health_record: {
                        // This row also checks the default card on its own, because the gate above
                        // lets it through whenever social-security cards are supported.
                        if (CardManager.getInstance().getDefaultCard() != null) {
                            IntentUtil.startActivity(context, ResidentsHealthRecordsActivity.class, null);
                        } else {
                            showToast("请选择一张默认卡");
                            IntentUtil.startActivity(context, CardPackageActivity.class, null);
                        }
                    }
                    break;
                    case R.drawable.person_my_card: {
                        IntentUtil.startActivity(context, CardPackageActivity.class, null);
                    }
                    break;
                    case R.drawable.person_set: {
                        IntentUtil.startActivity(context, SettingActivity.class, null);
                    }
                    break;
                    case R.drawable.person_jkt:{
                        IntentUtil.startActivity(context, JKTShowActivity.class, null);
                    }
                    break;
                    case R.drawable.person_msg:{
                        IntentUtil.startActivity(context, MessageAlarmActivity.class, null);
                    }
                    break;
                    default:
                        break;
                }
            }
        });
        listView.setAdapter(mAdapter1);
        // Taps within TouchFastUtil's double-click window are ignored. When social-security cards
        // are off, this opens the card package if there is no default card, or the card centre
        // with that card. When they are supported, it always opens the personal-details editor.
        cardLayout.setOnTouchListener(new OnTouchListenerImp(cardLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View arg0) {
                if(!TouchFastUtil.isFastDoubleClick()){
                    if (YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SSCARD))) {
                        //不支持社保卡
                        if (CardManager.getInstance().getDefaultCard() == null) {
                            IntentUtil.startActivity(context, CardPackageActivity.class, null);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("card", CardManager.getInstance().getDefaultCard());
                            intent.setClass(context, CardCenterActivity.class);
                            IntentUtil.startActivity(context, intent, null);
                        }
                    }else{
                        IntentUtil.startActivity(context, EditorPersonMsgActivity.class, null);
                    }
                }
            }
        }));

        // Runs last, so the profile fields are filled after the list and touch handlers exist.
        initData();
    }

    /**
     * Fills the profile pane. It sets the masked phone number, then picks the phone-only or card
     * layout from SUPPORT_SSCARD; only an exact NO selects phone-only.
     */
    private void initData(){
        User user = UserManager.getInstance().getUser();
        if(user != null){
            String phone = user.getTelMobile();
            if(!CharacterUtil.isNullOrEmpty(phone)) {
                // Calls characterReplace with 3 and length minus 7 and "*" as the fill. For an
                // 11-digit number those arguments are 3 and 4.
                phoneNo.setText(""+CharacterUtil.characterReplace(phone, 3, phone.length() - 7, "*"));
            }
        }
        if (YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SSCARD))) {
            //不支持社保卡
            unSupportSscard();
        } else {
            supportSscard();
        }
    }

    /**
     * Phone-only layout: the full phone number goes into phoneTxt, and the card panel is hidden.
     */
    public void unSupportSscard(){
        if(UserManager.getInstance().getUser() != null) {
            phoneTxt.setText(""+UserManager.getInstance().getUser().getTelMobile());
        }
        phoneLayout.setVisibility(View.VISIBLE);
        cardLayout.setVisibility(View.GONE);
    }

    /**
     * Card layout. With no UserAuth it shows fixed placeholder texts and hides the card, ID and
     * sex rows. Otherwise it fills the sex, name, area and masked ID from UserAuth, and fetches
     * the insurance balance once per activity.
     */
    public void supportSscard(){
        phoneLayout.setVisibility(View.GONE);
        cardLayout.setVisibility(View.VISIBLE);
        //第一次进入首页的时候，刷新界面
        UserAuth userAuth = UserManager.getInstance().getUserAuth();
        if (userAuth == null) {
            headImage.setBackgroundResource(R.drawable.women);
            nameNo.setText("未认证");
            areaTxt.setText("未知");
            ybMoney.setText("暂无数据");
            cardNoLayout.setVisibility(View.GONE);
            idcardNoLayout.setVisibility(View.GONE);
            sexTip.setVisibility(View.GONE);
        } else {
            // Sex is read from the ID card number, and only an exact match with the female value
            // picks the female images.
            if("女".equals(IDentityUtil.getSexFromIDcard(userAuth.getIdCard()))){
                headImage.setImageResource(R.drawable.women);
                sexTip.setImageResource(R.drawable.women_tip);
            }else{
                headImage.setImageResource(R.drawable.man);
                sexTip.setImageResource(R.drawable.man_tip);
            }
            sexTip.setVisibility(View.VISIBLE);
            nameNo.setText(userAuth.getName());
            cardNoLayout.setVisibility(View.GONE);
            // The area is split on "-". "A-B" shows A, "A-B-C" or longer shows the second part B,
            // and text with no dash shows the unknown placeholder. getArea must not be null.
            String[] arr = userAuth.getArea().split("-");
            if (arr != null && arr.length > 1) {
                if(arr.length==2) {
                    areaTxt.setText(arr[0]);
                }else{
                    areaTxt.setText(arr[1]);
                }
            } else {
                areaTxt.setText("未知");
            }
            // Calls characterReplace with 6 and length minus 10. For an 18-character ID those
            // arguments are 6 and 8.
            idcardNo.setText(CharacterUtil.characterReplace(userAuth.getIdCard(), 6, userAuth.getIdCard().length() - 10, "*"));
            // An exact NO hides the ID row and uses 20dp/30dp padding to recentre the remaining
            // fields; anything else shows it with 15dp/15dp.
            if(YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SHOW_IDCARD))){
                idcardNoLayout.setVisibility(View.GONE);
                infoLayout.setPadding(DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 30), 0, 0);
            }else {
                infoLayout.setPadding(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 15), 0, 0);
                idcardNoLayout.setVisibility(View.VISIBLE);
            }
            ybNameTxt.setText("医保个人账户余额");
            if (firstEnter) {
                //首次进入，刷新界面
                firstEnter = false;
                // The social-security card is found by the verified card number. Without a match,
                // the balance shows the failure text and no request is sent.
                Sscard sscard = CardManager.getInstance().getSscardBySscardNo(userAuth.getCardNo());
                if(sscard == null){
                ybMoney.setText("获取失败");
                }else {
                    CardPageOperator.getSscardInSuredInfo(context, userAuth.getCardNo(), sscard.getBranchCode(), userAuth.getName(), new CallBackInterface<InSureInfo>() {
                        @Override
                        public void callBack(InSureInfo inSureInfo) {
                            if (inSureInfo != null) {
                                try {
                                    // A parsable value such as "123.4" is shown as "￥123.40". A
                                    // parse failure or null value shows the failure text, and
                                    // areaImg is made visible either way.
                                    float personAccount = Float.parseFloat(inSureInfo.getPersonAccount());
                                    ybMoney.setText("￥"+String.format("%.02f", personAccount));
                                } catch (Exception E) {
                                    ybMoney.setText("获取失败");
                                }
                                areaImg.setVisibility(View.VISIBLE);
                            } else {
                                ybMoney.setText("获取失败");
                                areaImg.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Shared by both tabs. The colour and saved tag change first, even when the right tab then
     * only sends an anonymous user to login.
     */
    private View.OnClickListener categoryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changeSelectColor(v);
            if (v == llLeft) {
                // Builds the grid only once per resume, but always puts back the function header
                // and swaps the panes.
                if(!leftHasInit){
                    flushFunction();
                    leftHasInit = true;
                }
                headLayout.removeAllViews();
                addHeader(headerViewBar);
                llMy.setVisibility(View.GONE);
                scrollview.setVisibility(View.VISIBLE);
            } else {
                if(UserManager.getInstance().getUser() == null){
                    login();
                }else {
                    if (UserManager.getInstance().getUser() != null) {
                        phoneTxt.setText(""+UserManager.getInstance().getUser().getTelMobile());
                    }
                    // flushMsg adds its own profile header; the lines below clear it and add a new
                    // one, so the right tab ends up with exactly one header.
                    if(!rightHasInit){
                        flushMsg();
                        rightHasInit = true;
                    }
                    headLayout.removeAllViews();
                    addHeader(new HeaderViewBar(context, "个人资料", R.drawable.back, 0, new CallBackInterface<View>() {
                        @Override
                        public void callBack(View v) {
                            if(!leftHasInit){
                                flushFunction();
                                leftHasInit = true;
                            }
                            headLayout.removeAllViews();
                            addHeader(headerViewBar);
                            llMy.setVisibility(View.GONE);
                            scrollview.setVisibility(View.VISIBLE);
                            // Going back resets the tab colours to the function look and saves
                            // mzTxt's tag as categoryTag.
                            changeSelectColor(mzTxt);
                        }

                    }, null));
                    llMy.setVisibility(View.VISIBLE);
                    scrollview.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Both flags go back to false in onResume, so each pane is rebuilt on the first tab switch
     * after returning to the activity.
     */
    private boolean leftHasInit = false;
    private boolean rightHasInit = false;

    /**
     * 改变切换按钮的颜色
     *
     * @param view 被选中的分类按钮
     */
    public void changeSelectColor(View view) {
        // A view without a tag gives the string "null", which is then stored in place of a
        // category.
        categoryTag = view.getTag()+"";
        SharedPreferencesUtil.add("CATEGORY_TAG",categoryTag);
        // Only llRight gets the profile-tab look; any other view, including mzTxt and zyTxt, gets
        // the function-tab look.
        if (view == llRight){
            zyTxt.setTextColor(getResources().getColor(R.color.theme_color));
            mzTxt.setTextColor(getResources().getColor(R.color.gray_bc));
            zyImg.setImageResource(R.drawable.cat_my_);
            mzImg.setImageResource(R.drawable.cat_mz);
        }else{
            zyTxt.setTextColor(getResources().getColor(R.color.gray_bc));
            mzTxt.setTextColor(getResources().getColor(R.color.theme_color));
            zyImg.setImageResource(R.drawable.cat_my);
            mzImg.setImageResource(R.drawable.cat_mz_);
        }
    }

    /**
     * Login needs a chosen hospital. Without one, only a toast is shown and nothing opens.
     */
    public void login() {
        if (HospitalManager.getInstance().getCurrentHospital() != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("needBack", "true");
            IntentUtil.startActivity(context, LoginActivity.class, map);
        } else {
            showToast("请先选择一家医院");
        }
    }


    /**
     * At most one add-card dialog exists. It is dismissed before a new one is built, when an item
     * is picked, and in onDestroy.
     */
    private Dialog initCardDialog;

    @Override
    public void initCard() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.popwindow_listview, null);
        TextView pop_title = (TextView) view.findViewById(R.id.pop_title);
        pop_title.setText("添加卡片");

        ListView listview = (ListView) view.findViewById(R.id.pull_refresh_list);

        List<String> stringList = new ArrayList<String>();
        // The social-security entry is always added first, which the position mapping in itemClick
        // relies on.
        if (YesOrNo.YES.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SSCARD))) {
            stringList.add("添加已建档社保卡");
        }
        if (YesOrNo.YES.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_HEALTHCARD))) {
            stringList.add("添加该院就诊卡");
        }

        if (stringList.isEmpty()) {
            showToast("该医院还未开通卡片支持功能");
        } else {
            StringArrayAdapter mAdapter = new StringArrayAdapter(context, stringList) {
                @Override
                public void itemClick(List<String> list, int position) {
                    // Closes the dialog before moving on, so it does not stay behind the new
                    // screen.
                    if (initCardDialog != null) {
                        initCardDialog.dismiss();
                        initCardDialog = null;
                    }
                    // The sscard entry is first when it is present. When SUPPORT_SSCARD is not YES
                    // there is no such entry, so position 0 is the health-card entry and maps to
                    // healthCard.
                    if(position == 0){
                        if(!YesOrNo.YES.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SSCARD))){
                            Map<String, Object> paramMap = new HashMap<String, Object>();
                            paramMap.put("supportCardType", "healthCard");
                            IntentUtil.startActivity(HomeActivity2.this, RelativeCardActivity.class, paramMap);
                        }else{
                            Map<String, Object> paramMap = new HashMap<String, Object>();
                            paramMap.put("supportCardType", "sscard");
                            IntentUtil.startActivity(HomeActivity2.this, RelativeCardActivity.class, paramMap);
                        }
                    }else{
                        Map<String, Object> paramMap = new HashMap<String, Object>();
                        paramMap.put("supportCardType", "healthCard");
                        IntentUtil.startActivity(HomeActivity2.this, RelativeCardActivity.class, paramMap);
                    }
                }
            };
            listview.setAdapter(mAdapter);

            // Dismisses any earlier dialog so repeated calls never stack two on screen.
            if (initCardDialog != null) {
                initCardDialog.dismiss();
                initCardDialog = null;
            }

            initCardDialog = new Dialog(context, R.style.TransparentMyDialog);
            initCardDialog.setContentView(view);
            // The dialog can be closed by touching outside it or by the back key, without choosing
            // anything.
            initCardDialog.setCanceledOnTouchOutside(true);
            initCardDialog.setCancelable(true);
            initCardDialog.show();
        }
    }


    /**
     * 列表点击回调接口
     * @return
     */
    public CallBackInterface<View> getCallBack() {
        return new CallBackInterface<View>() {
            @Override
            public void callBack(View arg0) {
                if(!TouchFastUtil.isFastDoubleClick()){
                    // Expects the touched view to be a grid cell whose Integer tag was set in
                    // flushFunction.
                    int index = (Integer) arg0.getTag();
                    // Ignores any tag beyond the current function list.
                    if (index < mData.size()) {

                        final HospitalFunction mHospitalFunction = mData.get(index);

                        if ("1".equals(mHospitalFunction.getIsNeedLogin())) {
                            if (UserManager.getInstance().getUser() == null) {
                                login();
                                return;
                            }
                        }

                        if ("1".equals(mHospitalFunction.getIsNeedCard())) {
                            if (CardManager.getInstance().getDefaultCard() == null) {
                                // Counts only cards of types not switched off with NO. With zero
                                // cards the add-card dialog opens; otherwise the card chooser
                                // opens. Either way the function itself does not open.
                                int count=0;
                                if(!YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SSCARD))) {
                                    count +=CardManager.getInstance().getSsCardList().size();
                                }
                                if(!YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_HEALTHCARD))){
                                    count +=CardManager.getInstance().getCurrentHospitalHealthCardList().size();
                                }
                                if(count<1) {
                                    initCard();
                                }else{
                                    choiceCardView = new ChoiceCardView(context) {
                                        @Override
                                        public void success() {
                                            flushCardMessage();
                                        }
                                    };
                                }
                                return;
                            } else {
                                // A checked valid card opens the function at once. A checked
                                // invalid card shows a toast that depends on whether the card type
                                // is "0", and does not open the function.
                                if(CardManager.getInstance().getDefaultCard().isState()){//已经校验过，且有效
                                    go2(mHospitalFunction);
                                }else if(CardManager.getInstance().getDefaultCard().isHasCheck()){//已经校验过，但是无效卡
                                    if("0".equals(CardManager.getInstance().getDefaultCard().getCardtype())){
                                        ToastUtil.showLongToast(context, "当前卡无效，请切换其他卡片");
                                    }else{
                                        ToastUtil.showLongToast(context, "该卡未建档，请切换其他卡片");
                                    }
                                }else{//没有校验过
                                    showLoadDialog();
                                    ToastUtil.showToast(context, "正在校验卡片信息...");
                                    // An unchecked card is verified first. Afterwards the callback
                                    // ignores its flag and reads the card state again, opening the
                                    // function only if the card is now valid, with no message
                                    // otherwise.
                                    CardApi.buildCheck(context, new CallBackInterface<Boolean>() {
                                        @Override
                                        public void callBack(Boolean flag) {
                                            hideLoadDialog();
                                            if (CardManager.getInstance().getDefaultCard().isState()) {
                                                go2(mHospitalFunction);
                                            }
                                        }
                                    },true);
                                }
                                return;
                            }
                        }
                        go2(mHospitalFunction);
                    }
                }
            }
        };
    }

    /**
     * Picks the destination. A non-empty funUrl opens a web page, non-empty children open
     * MoreFunctionView, and otherwise the activity name is matched by suffix in order, first match
     * winning. Names in the page package that match no rule are loaded by reflection, and any
     * other name opens nothing.
     */
    public void go2(HospitalFunction mHospitalFunction){
        LoggorUtil.v("功能",mHospitalFunction.toString());
        if (!CharacterUtil.isNullOrEmpty(mHospitalFunction.getFunUrl())) {//不为空时，访问H5
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", mHospitalFunction.getFunName());
            String url = mHospitalFunction.getFunUrl();
            if(!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file:///")){
                url = "file:///android_asset/palmhospitalWebPage" + url;
            }
            map.put("url", url);
            map.put("needShowDialog", "true");
            map.put("rMainPage","true");
            IntentUtil.startActivity(context,  WebContentActivity.class, map);
        } else {
            if (mHospitalFunction.getChildren() != null && !mHospitalFunction.getChildren().isEmpty()) {
                moreFunctionView = new MoreFunctionView(this, mHospitalFunction.getChildren());
            } else {
                // Most targets get the function name and the current categoryTag. The appointment
                // and appointment-record branches build their own intents and do not use this map.
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("receiveTitle", mHospitalFunction.getFunName());
                param.put("categoryTag", categoryTag);
                /**
                 * 预约挂号
                 * */
                if (mHospitalFunction.getActivity().endsWith("MakeAppointmentActivity")) {
                    // Only an exact NO blocks the appointment flow with the not-open dialog; a
                    // missing flag lets it through.
                    if(YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_APPOINTMENT_FUNCTION))){
                        new NoOpenDialog(context).show();
                        return;
                    }
                    Intent intent = new Intent();
                    // "Y" is sent only when the function name is exactly the booking title; every
                    // other name through this route gets "G".
                    if (!"预约挂号".equals(mHospitalFunction.getFunName())) {
                        intent.putExtra("ghyylx", "G");// 普通挂号
                    } else {
                        intent.putExtra("ghyylx", "Y");// 预约挂号
                    }
                    AppointController.goToNexStep(context, intent);
                } else if (mHospitalFunction.getActivity().endsWith("AppointmentRegisterActivity")) {//精简版预约挂号
                    IntentUtil.startActivity(context, AppointLiteActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("PrePaymentActivity")) {//预缴金充值
                    if(YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_YJJCZ))) {
                        new NoOpenDialog(context).show();
                    }else{
                        IntentUtil.startActivity(context, PrePaymentActivity.class, param);
                    }
                } else if (mHospitalFunction.getActivity().endsWith("HospitalNavigationActivity")) {//院内导航
                    IntentUtil.startActivity(context, HospitalNavigationActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("HospitalIntroActivity")) {//医院介绍
                    IntentUtil.startActivity(context, HospitalIntroActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("MedicalImageActivity")) {//医学影像
                    IntentUtil.startActivity(context, MedicalImageActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("TestreportActivity")) {//检验报告
                    IntentUtil.startActivity(context, TestreportActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("HealthKnowledgeActivity")) {//健康知识
                    IntentUtil.startActivity(context, HealthKnowledgeActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("ParkingQueryActivity")) {//停车查询
                    IntentUtil.startActivity(context, ParkingQueryActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("SettlementActivity")) {//门诊结算
                    // Exact match: only hospital 350402.
                    if(CardManager.getInstance().getDefaultCard() != null && "1".equals(CardManager.getInstance().getDefaultCard().getCardtype()) && "350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
                        // A default card of type "1" at that hospital gets a one-button alert, and
                        // the method returns before the SUPPORT_MZJS check.
                        final AppAlertDialog dialog = new AppAlertDialog(context,"暂不支持社保卡脱卡结算");
                        dialog.oneButton("确  定", new CallBackInterface<View>() {
                            @Override
                            public void callBack(View arg0) {
                                dialog.dismiss();
                            }
                        });
                        return;
                    }
                    if(YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_MZJS))) {
                        new NoOpenDialog(context).show();
                    }else{
                        // Hospital "510101" opens the pay variant of settlement; every other
                        // hospital opens the plain settlement screen. getCurrentHospital must not
                        // be null here.
                        if(HospitalManager.getInstance().getCurrentHospital().getHospitalId().equals("510101")){
                            IntentUtil.startActivity(context, SettlementPayActivity.class, param);
                        }else{
                            IntentUtil.startActivity(context, SettlementActivity.class, param);
                        }
                    }
                } else if (mHospitalFunction.getActivity().endsWith("DectorScheduleActivity")) {//医生排班
                    IntentUtil.startActivity(context, DoctorScheduleActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("DoctorListActivity")) {//名医荟萃
                    IntentUtil.startActivity(context, ProfessorIntroActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("DirectorBoxActivity")) {//院长信箱
                    if(YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_EAMIL))) {
                        new NoOpenDialog(context).show();
                    }else{
                        IntentUtil.startActivity(context, DirectorBoxActivity.class, param);
                    }
                } else if (mHospitalFunction.getActivity().endsWith("XingYeBankActivity")) {//兴业银行
                    IntentUtil.startActivity(context, XingYeBankActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("ZhongXinBankActivity")) {//中信银行
                    IntentUtil.startActivity(context, ZhongXinBankActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("MedicalAlarmActivity")) {//医疗提醒
                    IntentUtil.startActivity(context, MedicalAlarmActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("EvaluationDoctorActivity")) {//医生评价
                    IntentUtil.startActivity(context, EvaluationDoctorActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("DepartmentIntroActivity")) {//科室介绍
                    IntentUtil.startActivity(context, DepartmentIntroActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("DailyListingActivity")) {//日间清单
                    // Hospital "350402" gets the SM listing. Elsewhere the category comes from the
                    // image name instead of the tab: "menu_zy" sends CATEGORY_ZY and any other
                    // name sends CATEGORY_MZ.
                    if(HospitalManager.getInstance().getCurrentHospital().getHospitalId().equals("350402")){
                        IntentUtil.startActivity(context, DailyListingSMActivity.class, param);
                    }else{
                        if(mHospitalFunction.getFunImage().endsWith("_zy")){
                            param.put("categoryTag",CATEGORY_ZY);
                        }else{
                            param.put("categoryTag",CATEGORY_MZ);
                        }
                        IntentUtil.startActivity(context, DailyListingActivity.class, param);
                    }
                } else if (mHospitalFunction.getActivity().endsWith("MedicalReportActivity")) {//体检报告
                    IntentUtil.startActivity(context, HealthExaminationReportActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("PriceQueryActivity")) {//价格查询
                    IntentUtil.startActivity(context, PriceQueryActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("JiuZhenEvaluationActivity")) {//就诊评价
                    IntentUtil.startActivity(context, JiuZhenEvaluationActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("AttendanceGuideActivity")) {//就医指南
                    IntentUtil.startActivity(context, AttendanceGuideActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("AnnouncementsActivity")) {//通知公告
                    IntentUtil.startActivity(context, AnnouncementsActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("FloorGuideActivity")) {//楼层导航
                    IntentUtil.startActivity(context, FloorGuideActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("NewsNoticeActivity")) {//医院新闻
                    if(YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_HOSPITALNEW))) {
                        new NoOpenDialog(context).show();
                    }else{
                        IntentUtil.startActivity(context, NewsNoticeActivity.class, param);
                    }
                } else if (mHospitalFunction.getActivity().endsWith("QueueUpTicketCallActivity")) {//排队取号
                    IntentUtil.startActivity(context, QueueUpTicketCallActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("FreeWifiActivity")) {//WiFi设置
                    IntentUtil.startActivity(context, FreeWifiActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("OrderMealActivity")) {//订餐
                    IntentUtil.startActivity(context, JktPayActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("CheckAppointActivity")) {//检查预约
                    IntentUtil.startActivity(context, CheckAppointActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("BedQueryActivity")) {//床位查询
                    IntentUtil.startActivity(context, BedQueryActivity.class, param);
                } else if (mHospitalFunction.getActivity().endsWith("MstpayActivity")) {//移动支付
                    IntentUtil.startActivity(context,MstpayActivity.class,param);
                } else if (mHospitalFunction.getActivity().endsWith("JktPayActivity")) {//健康通支付
                    IntentUtil.startActivity(context,JktPayActivity.class,param);
                }else if (mHospitalFunction.getActivity().endsWith("AppointRecordActivity")) {//我的预约
                    Intent intent = new Intent(context, AppointRecordActivity.class);
                    // Passes whatever getDefaultCard returns, including null, since this branch
                    // does not check the card itself.
                    intent.putExtra("card",CardManager.getInstance().getDefaultCard());
                    IntentUtil.startActivity(context, intent, null);
                } else if (mHospitalFunction.getActivity().startsWith("com.fenbetor.palmhospital.view.activies.page")) {//动态启动路由到界面
                    try {
                        // Reflection fallback for names under the page package, such as the two
                        // synthetic entries built in flushFunction. An unknown class name shows a
                        // toast instead of crashing.
                        IntentUtil.startActivity(context, Class.forName(mHospitalFunction.getActivity()), param);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        showToast("该功能暂未实现");
                    }
                }
            }
        }
    }

    /**
     * 刷新功能列表
     * 1、首先判断是否区分门诊住院，不区分时都按门诊
     * 2、如果不分按以前的走
     * 3、如果分按分类走
     */
    public void flushFunction() {
        // Cleared first so each call rebuilds the list from the hospital's function list.
        mData.clear();
        if(YesOrNo.YES.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_DIVIDE_TYPE))){
            if(CATEGORY_MZ.equals(categoryTag)){
                for(HospitalFunction hm : HospitalManager.getInstance().getHospitalFunctionList()) {
                    // The outpatient side keeps functions with a null type or type "1"; any other
                    // type is skipped.
                    if (hm.getFunctionType() != null && !"1".equals(hm.getFunctionType())) {
                        continue;
                    }
                    mData.add(hm);
                }
            }else{
                for(HospitalFunction hm : HospitalManager.getInstance().getHospitalFunctionList()) {
                    // The inpatient side keeps only type "2", then appends a synthetic
                    // discharge-request entry that needs both login and a default card.
                    if ("2".equals(hm.getFunctionType())) {
                        mData.add(hm);
                    }
                }
                //住院分类追加申请出院
                HospitalFunction applyOutFunction = new HospitalFunction();
                applyOutFunction.setIsNeedLogin("1");
                applyOutFunction.setIsNeedCard("1");
                applyOutFunction.setFunName("申请出院");
                // Images are looked up by name with "2" appended, so this entry needs a drawable
                // named home_menu_lite_guide2.
                applyOutFunction.setFunImage("home_menu_lite_guide");
                applyOutFunction.setActivity("com.fenbetor.palmhospital.view.activies.page.health.ApplyOutHospitalActivity");
                mData.add(applyOutFunction);
            }
        }else {
            for(HospitalFunction hm : HospitalManager.getInstance().getHospitalFunctionList()){
                // Without the split, the same outpatient filter applies: a null type or "1".
                if(hm.getFunctionType() != null && !"1".equals(hm.getFunctionType())){
                    continue;
                }
                mData.add(hm);
            }

            // Only these three hospital ids get the extra synthetic entry, which needs neither
            // login nor a card.
            List<String> gzList = new ArrayList<>();
            gzList.add("520321");
            gzList.add("520322");
            gzList.add("520323");
            //指定医院追加贵州农信
            if(HospitalManager.getInstance().getCurrentHospital() != null && gzList.contains(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                HospitalFunction gzFunction = new HospitalFunction();
                gzFunction.setIsNeedLogin("0");
                gzFunction.setIsNeedCard("0");
                gzFunction.setFunName("贵州农信");
                gzFunction.setFunImage("home_menu_gzrc");
                gzFunction.setActivity("com.fenbetor.palmhospital.view.activies.page.health.ApplyOutHospitalActivity1");
                mData.add(gzFunction);
            }
        }

        functionLayout.removeAllViews();
        int size = mData.size();
        final int NUMCOLUMNS = 3;// 列数
        int ROWCOUNT;

        // The row count is the ceiling of size over 3. For example, 7 functions give 3 rows and 9
        // cells, and the last 2 cells are blank.
        if ((size % NUMCOLUMNS) == 0) {
            ROWCOUNT = (size / NUMCOLUMNS);
        } else {
            ROWCOUNT = (size / NUMCOLUMNS + 1);
        }
        int index = 0;
        Point point = DensityUtil.getDisplayPoint(context);
        int layoutWidth = point.x;
        // Integer division happens before the 1.1 factor: a 1080px width gives 1080 / 3 = 360,
        // times 1.1 = 396px per row.
        int layoutHeight =  (int)(layoutWidth/NUMCOLUMNS*1.1f);
        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(layoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        functionLayout.setLayoutParams(param);
        // One quarter of the screen width; the icon limit below is big / 9 * 7. On 1080px that is
        // 270 / 9 * 7 = 210px.
        int big = point.x / 4;
        // A single callback handles every cell, which it tells apart by the cell's tag.
        CallBackInterface<View> callBack = getCallBack();
        for (int j = 0; j < ROWCOUNT; j++) {
            LinearLayout layout_parent = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, layoutHeight);
            layout_parent.setOrientation(LinearLayout.HORIZONTAL);
            layout_parent.setGravity(Gravity.CENTER_VERTICAL);
            for (int i = 0; i < NUMCOLUMNS; i++) {
                // Inflates against the row without attaching it, so the row's layout params apply
                // when the view is added below.
                View view = LayoutInflater.from(context).inflate(R.layout.function_item2, layout_parent, false);
                ImageView menu_iv = (ImageView) view.findViewById(R.id.menu_iv);
                TextView menu_title = (TextView) view.findViewById(R.id.menu_title);
                ImageView item_more = (ImageView)view.findViewById(R.id.item_more);
                RelativeLayout item_llyt = (RelativeLayout) view.findViewById(R.id.item_llyt);
                if (index < size) {
                    item_llyt.setBackgroundResource(ResourceHelper.getInstance().getResourceId(ResourceHelper.mDrawable,"home_function_item_bg"));

                    final HospitalFunction bean = mData.get(index);
                    // The index goes on the cell view, which carries the touch listener, and also
                    // on the icon.
                    view.setTag(index);
                    menu_iv.setTag(index);
                    // The drawable is found by the trimmed image name plus "2". getFunImage must
                    // not be null for any listed function.
                    menu_iv.setImageResource(ResourceHelper.getInstance().getResourceId(ResourceHelper.mDrawable, bean.getFunImage().trim()+"2"));
                    view.setOnTouchListener(new OnTouchListenerImp(view, callBack));
                    menu_title.setText(bean.getFunName()+"");

                    // Functions with children get the more marker; go2 opens them as a submenu
                    // instead of a screen.
                    if(bean.getChildren() != null && !bean.getChildren().isEmpty()){
                        item_more.setVisibility(View.VISIBLE);
                        item_more.setBackgroundResource(R.drawable.item_more2);
                    }
                } else {
                    // Filler cells get no tag and no listener, so touching them does nothing.
                    view.setBackgroundColor(Color.WHITE);
                }
                // Advances for filler cells too, which keeps the index equal to the cell's grid
                // position.
                index++;
                menu_iv.setMaxWidth(big/9*7);
                menu_iv.setMaxHeight(big/9*7);
                layout_parent.addView(view);
            }
            functionLayout.addView(layout_parent, params);
        }
    }

    /**
     * Set to false the first time the card panel asks for the insurance balance, and not set back
     * anywhere in this class.
     */
    private boolean firstEnter = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // Restarts the banner rotation that onPause stopped.
            mAdapter.start();
        }
        // Rebuilds everything on every resume, so card or hospital changes made on other screens
        // show up here.
        notifyDataSetChanged();

        //重置刷新时界面展示
        leftHasInit = false;
        rightHasInit = false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mAdapter != null) {
            // Stops the banner rotation while the activity is not in the foreground.
            mAdapter.stop();
        }
    }

    @Override
    protected void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
        // Removes the stored "JSXX" entry on every refresh.
        SharedPreferencesUtil.delete("JSXX");

        Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
        // The hospital name is written to the function page header itself, since the profile page
        // swaps in its own header.
        if (hospital != null) {
            headerViewBar.setLeftTxt(0, hospital.getHospitalName());
        }
        if(context.getPackageName().equals("com.fenbetor.palmhospital.demo")
                && ((HeaderViewBar) getHeader()).setRightSize() > 1) {
        }
        // Refreshes the card panel before the grid is rebuilt.
        flushCardMessage();

        if (mAdapter != null) {
            // The old adapter is stopped and unhooked before it is replaced; otherwise it would
            // still run and still get page changes.
            mAdapter.stop();
            viewPager.removeOnPageChangeListener(mAdapter);
        }
        mAdapter = new LoopViewPagerAdapter(viewPager,indicators);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(mAdapter);

        // Loads the current hospital's adverts into the new adapter.
        mAdapter.setList(HospitalManager.getInstance().getAdList());

        categoryLayout.setVisibility(View.VISIBLE);
        // Restores the saved tab for every hospital, even when the hospital does not split
        // categories; initView resets it in that case.
        categoryTag = SharedPreferencesUtil.get("CATEGORY_TAG");
        categoryTag = categoryTag == null?CATEGORY_MZ:categoryTag;
        flushFunction();
    }

    @Override
    public void flushCardMessage() {
        initData();
    }

    @Override
    protected void onDestroy() {
        // Closes every overlay and dialog this activity opened before the base class tears down.
        if (hospitalChoiceView != null) {
            hospitalChoiceView.close();
        }
        if (choiceCardView != null) {
            choiceCardView.close();
        }
        if (moreFunctionView != null) {
            moreFunctionView.close();
        }
        if (initCardDialog != null) {
            initCardDialog.dismiss();
            initCardDialog = null;
        }
        super.onDestroy();
    }

    /**
     * 捕获返回按钮
     */
    @Override
    public void onBackPressed() {
        // A press that TouchFastUtil counts as a fast double click exits the app. Any other press
        // only shows the exit hint toast.
        if (TouchFastUtil.isFastDoubleClick()) {
            AFWAppManager.getAppManager().AppExit(this, true);
        } else {
            showToast("再按一次退出" + getResources().getString(R.string.app_name));
        }
    }
}
