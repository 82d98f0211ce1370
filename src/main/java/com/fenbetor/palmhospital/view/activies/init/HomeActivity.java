/*
 * Builds the home screen: a header with hospital and user icons, an ad banner, a default-card
 * summary, an outpatient/inpatient toggle and a grid of hospital functions. The page's state comes
 * from the HospitalManager, UserManager and CardManager singletons. notifyDataSetChanged rebuilds
 * the header, card summary, banner and grid from that state; it runs on every resume and after a
 * hospital is chosen. A tap on a grid cell goes through getCallBack, which checks login and card
 * rules, and then through go2, which opens a web page, a sub-menu or a native page. mData holds
 * the functions currently drawn, and categoryTag holds the selected tab, which is also saved under
 * "CATEGORY_TAG".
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
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.HospitalFunction;
import com.fenbetor.palmhospital.common.ImageBitmapUtils;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.config.YesOrNo;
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
import com.fenbetor.palmhospital.view.activies.page.card.RelativeCardActivity;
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
import com.fenbetor.palmhospital.view.activies.page.other.ParkingQueryActivity;
import com.fenbetor.palmhospital.view.activies.page.other.PriceQueryActivity;
import com.fenbetor.palmhospital.view.activies.page.person.PersonCenterActivity;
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
 * 首页
 */
public class HomeActivity extends BaseHomeActivity {
    /**
     * Container for the ad banner; initView sets its height from the screen width.
     */
    @AFWInjectView(id = R.id.banner_layout)
    private FrameLayout bannerLayout;

    /**
     * Pager and indicator row, both handed to each LoopViewPagerAdapter that is created.
     */
    @AFWInjectView(id = R.id.viewPager)
    private ViewPager viewPager;
    @AFWInjectView(id = R.id.indicators)
    private LinearLayout indicators;

    /**
     * Tapping the card summary opens the card center when a default card exists and a card chooser
     * otherwise.
     */
    @AFWInjectView(id = R.id.card_msg_layout)
    private LinearLayout cardMsgLayout;
    /**
     * Holds the rows of the function grid; flushFunction empties and refills it on every call.
     */
    @AFWInjectView(id = R.id.function_layout)
    private LinearLayout functionLayout;
    @AFWInjectView(id = R.id.card_oper_layout)
    private LinearLayout cardOperLayout;//卡操作布局

    /**
     * Name and card-number labels; only flushCardMessage writes them.
     */
    @AFWInjectView(id = R.id.name_txt)
    private TextView nameTxt;
    @AFWInjectView(id = R.id.cardNo_txt)
    private TextView cardNoTxt;

    /**
     * Row holding the two category tabs; notifyDataSetChanged shows it only when
     * SUPPORT_DIVIDE_TYPE is YES.
     */
    @AFWInjectView(id = R.id.category_layout)
    private LinearLayout categoryLayout;
    /**
     * Inpatient and outpatient tabs; initView stores CATEGORY_ZY or CATEGORY_MZ as their view
     * tags.
     */
    @AFWInjectView(id = R.id.zy_txt)
    private TextView zyTxt;
    @AFWInjectView(id = R.id.mz_txt)
    private TextView mzTxt;

    /**
     * Current banner adapter. onResume starts it, onPause stops it, and notifyDataSetChanged
     * replaces it with a new one.
     */
    private LoopViewPagerAdapter mAdapter;

    /**
     * The functions shown in the grid, in cell order. Each cell's tag is its index into this list,
     * and getCallBack reads that index back.
     */
    private List<HospitalFunction> mData = new ArrayList<HospitalFunction>();

    /**
     * Popups are kept in fields so that onDestroy can close whichever of them was opened last.
     */
    private HospitalChoiceView hospitalChoiceView;

    private MoreFunctionView moreFunctionView;

    private ChoiceCardView choiceCardView;

    /**
     * Card-type dialog built by initCard. The code dismisses it and sets it to null before making
     * a new one, after a list choice, and in onDestroy.
     */
    private Dialog initCardDialog;

    /**
     * Banner height in pixels, computed once in initView.
     */
    private int bannerHeight = 0;

    /**
     * These strings serve as view tags, as the saved "CATEGORY_TAG" value and as the "categoryTag"
     * extra passed to pages.
     */
    public static final String CATEGORY_ZY = "hospital";//住院
    public static final String CATEGORY_MZ = "outpatient";//门诊
    /**
     * The selected category; any value other than CATEGORY_MZ is treated as inpatient by
     * flushFunction.
     */
    private String categoryTag = CATEGORY_MZ;//默认门诊

    @Override
    protected void initView() {
        // The header is built here and registered with addHeader. notifyDataSetChanged later casts
        // getHeader() back to HeaderViewBar, so it relies on this setup having run first.
        HeaderViewBar headerViewBar = new HeaderViewBar(context);
        bodyLayout.setBackgroundColor(Color.WHITE);

        //点击选择医院
        CallBackInterface<View> leftCallBack = new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                // In single-hospital mode the tap does nothing. A logged-in user gets the
                // HospitalChoiceView overlay; otherwise HospitalChoiceActivity opens with needBack
                // set.
                if (! GloableConfig.isSingleHospital){
                    if (UserManager.getInstance().getUser() != null) {
                        hospitalChoiceView = new HospitalChoiceView(context){
                            @Override
                            public void success() {
                                // A successful choice rebuilds the whole page for the new hospital
                                // through notifyDataSetChanged.
                                HomeActivity.this.notifyDataSetChanged();
                            }

                            @Override
                            public void failed() {

                            }

                            @Override
                            public void setMarginTop(boolean isShow) {
                                // While the chooser is shown, the body is padded at the top by
                                // DensityUtil.getHeight(context, 300.0) so the content clears it;
                                // the padding goes back to zero when the chooser is hidden.
                                if (isShow){
                                    HomeActivity.this.bodyLayout.setPadding(0, DensityUtil.getHeight(HomeActivity.this.context, 300.0), 0, 0);
                                }else {
                                    HomeActivity.this.bodyLayout.setPadding(0, 0, 0, 0);
                                }
                            }
                        };
                    }else {
                        Map<String, Object> map = new HashMap<>();
                        map.put("needBack", "true");
                        IntentUtil.startActivity(context, HospitalChoiceActivity.class, map);
                    }
                }
            }
        };
        // The choice icon appears only in multi-hospital mode. The icon and the hospital-name text
        // share leftCallBack, so tapping either one opens the chooser.
        if (!GloableConfig.isSingleHospital) {
            headerViewBar.addLeftView(HeaderViewBar.ViewType.image, R.drawable.choice, "", leftCallBack);
            View view = headerViewBar.getLeftView(0);
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) view.getLayoutParams();
            // The icon's own layout params are adjusted: a small negative left margin and a 3dp
            // top margin.
            ll.setMargins(-5, DensityUtil.dip2px(context, 3.0f), 0, 0);
            view.setLayoutParams(ll);
            view.setBackgroundDrawable(ImageBitmapUtils.newSelector(context, R.drawable.choice, R.drawable.choice_));
        }
        // Placeholder text; notifyDataSetChanged replaces it with the current hospital's name once
        // a hospital exists.
        headerViewBar.addLeftView(HeaderViewBar.ViewType.txt, 0, "正在获取医院", leftCallBack);
        // The alarm icon is added only for the demo package name with a logged-in user. Because it
        // is added first, it pushes the user icon to right index 1, which is why
        // notifyDataSetChanged checks setRightSize().
        if(context.getPackageName().equals("com.fenbetor.palmhospital.demo") && UserManager.getInstance().getUser() != null){
            headerViewBar.addRightView(HeaderViewBar.ViewType.image, R.drawable.home_alarm, "", new CallBackInterface<View>() {
                @Override
                public void callBack(View view) {
                    IntentUtil.startActivity(context, MessageAlarmActivity.class, null);
                }
            });
        }
        // The user icon opens login when nobody is logged in and the person center otherwise;
        // notifyDataSetChanged swaps its image by login state and sex.
        headerViewBar.addRightView(HeaderViewBar.ViewType.image, R.drawable.user, "", new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                if (UserManager.getInstance().getUser() == null) {
                    login();
                } else {
                    IntentUtil.startActivity(context, PersonCenterActivity.class, null);
                }
            }
        });
        addHeader(headerViewBar);

        //轮播
        bannerHeight = (int) (DensityUtil.getDisplayPoint(this).x / 720f * 217f);
        // The height above is 217/720 of the screen width. For example, 1080 px wide gives 1080 /
        // 720 * 217 = 325.5, which the cast truncates to 325.
        ViewGroup.LayoutParams bvl = bannerLayout.getLayoutParams();
        bvl.height = bannerHeight;
        bannerLayout.setLayoutParams(bvl);
        // The adapter is both the pager's adapter and its page-change listener, so it can update
        // the indicator dots.
        mAdapter = new LoopViewPagerAdapter(viewPager, indicators);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(mAdapter);

        //卡片信息
        cardMsgLayout.setOnTouchListener(new OnTouchListenerImp(cardMsgLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                // isFastDoubleClick debounces repeated taps. With no user it asks for login, with
                // a default card it opens the card center with the card as extra, and otherwise it
                // opens the chooser, whose success refreshes only the card summary.
                if (!TouchFastUtil.isFastDoubleClick()) {
                    if (UserManager.getInstance().getUser() == null) {
                        login();
                    } else {
                        DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
                        if (defaultCard != null) {
                            Intent intent = new Intent();
                            intent.putExtra("card", defaultCard);
                            intent.setClass(context, CardCenterActivity.class);
                            IntentUtil.startActivity(context, intent, null);
                        } else {
                            choiceCardView = new ChoiceCardView(context) {
                                @Override
                                public void success() {
                                    HomeActivity.this.flushCardMessage();
                                }
                            };
                            loadDialogUtil = new IProgressDialog(context);
                        }
                    }
                }
            }
        }));

        cardOperLayout.setOnTouchListener(new OnTouchListenerImp(cardOperLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                // Unlike the summary row, this area always opens the card chooser for a logged-in
                // user, even when a default card already exists.
                if (!TouchFastUtil.isFastDoubleClick()) {
                    if (UserManager.getInstance().getUser() == null) {
                        login();
                    } else {
                        choiceCardView = new ChoiceCardView(context) {
                            @Override
                            public void success() {
                                HomeActivity.this.flushCardMessage();
                            }
                        };
                        loadDialogUtil = new IProgressDialog(context);
                    }
                }
            }
        }));

        // The tags set here are what changeSelectColor reads back into categoryTag.
        zyTxt.setOnClickListener(categoryClick);
        zyTxt.setTag(CATEGORY_ZY);

        mzTxt.setOnClickListener(categoryClick);
        mzTxt.setTag(CATEGORY_MZ);

        //门诊住院选项
        if (YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_DIVIDE_TYPE) + "")) {
            // The config value is concatenated with "", so a missing entry becomes "null" and does
            // not equal YES. With divide support the saved tab is restored; with nothing saved,
            // and always without divide support, the tab is outpatient.
            categoryTag = SharedPreferencesUtil.get("CATEGORY_TAG");
            categoryTag = categoryTag == null ? CATEGORY_MZ : categoryTag;
        } else {
            categoryTag = CATEGORY_MZ;
        }
        // changeSelectColor also writes the tag back to preferences, so this startup highlight
        // re-saves the restored value.
        if (categoryTag.equals(CATEGORY_MZ)) {
            changeSelectColor(mzTxt);
        } else {
            changeSelectColor(zyTxt);
        }

        showBodyView(BaseActivity.BodyView.CONTENT_VIEW);

        // Permissions are requested only after the content view is shown.
        requestPermissions();
    }

    /**
     * Switching tabs only updates the highlight and rebuilds the grid; the banner, header and card
     * summary are left as they are.
     */
    private View.OnClickListener categoryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changeSelectColor(v);
            flushFunction();
        }
    };

    public void changeSelectColor(View v) {
        // The tag is turned into a string with + "", so a view without a tag would store "null".
        // Saving it makes the choice survive restarts. Each branch sets both tabs, so exactly one
        // is highlighted, and any view other than zyTxt counts as outpatient.
        categoryTag = v.getTag() + "";
        SharedPreferencesUtil.add("CATEGORY_TAG", categoryTag);
        if (v == zyTxt) {
            zyTxt.setTextColor(getResources().getColor(R.color.theme_color));
            mzTxt.setTextColor(getResources().getColor(R.color.gray_bc));
            zyTxt.setBackgroundColor(getResources().getColor(R.color.pay_select));
            mzTxt.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            mzTxt.setTextColor(getResources().getColor(R.color.theme_color));
            zyTxt.setTextColor(getResources().getColor(R.color.gray_bc));
            mzTxt.setBackgroundColor(getResources().getColor(R.color.pay_select));
            zyTxt.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    public void login() {
        // Login needs a current hospital; without one the user is only asked by toast to pick a
        // hospital first.
        if (HospitalManager.getInstance().getCurrentHospital() != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("needBack", "true");
            IntentUtil.startActivity(context, LoginActivity.class, map);
        } else {
            showToast("请先选择一家医院");
        }
    }

    @Override
    public void initCard() {
        // Builds the "add card" dialog, listing only the card types whose config entry is YES. If
        // neither type is enabled, only a toast is shown and no dialog opens.
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_listview, null);
        TextView newTxt = (TextView) view.findViewById(R.id.pop_title);
        newTxt.setText("添加卡片");

        ListView listview = (ListView) view.findViewById(R.id.pull_refresh_list);

        List<String> stringList = new ArrayList<>();
        // Example: with both types set to YES the list is [social-security card, health card], so
        // position 0 opens "sscard" and position 1 opens "healthCard". With only the health card
        // enabled, the single entry sits at position 0.
        if (YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SSCARD) + "")) {
            stringList.add("添加已建档社保卡");
        }
        if (YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_HEALTHCARD) + "")) {
            stringList.add("添加该院就诊卡");
        }
        if (stringList.isEmpty()) {
            showToast("该医院还未开通卡片支持功能");
        } else {
            StringArrayAdapter mAdapter = new StringArrayAdapter(context, stringList) {
                @Override
                public void itemClick(List<String> mData, int position) {
                    // The dialog is closed before the next page starts, so it is not left open
                    // behind it.
                    if (initCardDialog != null) {
                        initCardDialog.dismiss();
                        initCardDialog = null;
                    }
                    // Position 0 is the first list entry. When SUPPORT_SSCARD is not YES, that
                    // entry can only be the health card, so the health card page is opened.
                    if (position == 0) {
                        if (!YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SSCARD) + "")) {
                            Map<String, Object> paramMap = new HashMap<String, Object>();
                            paramMap.put("supportCardType", "healthCard");
                            IntentUtil.startActivity(HomeActivity.this, RelativeCardActivity.class, paramMap);
                        } else {
                            Map<String, Object> paramMap = new HashMap<String, Object>();
                            paramMap.put("supportCardType", "sscard");
                            IntentUtil.startActivity(HomeActivity.this, RelativeCardActivity.class, paramMap);
                        }
                    } else {
                        Map<String, Object> paramMap = new HashMap<String, Object>();
                        paramMap.put("supportCardType", "healthCard");
                        IntentUtil.startActivity(HomeActivity.this, RelativeCardActivity.class, paramMap);
                    }
                }
            };
            listview.setAdapter(mAdapter);

            //绑定dialog
            if (initCardDialog != null) {
                // Any earlier dialog is closed first, so at most one is open and the field always
                // points to the one shown.
                initCardDialog.dismiss();
                initCardDialog = null;
            }
            initCardDialog = new Dialog(context, R.style.TransparentMyDialog);
            initCardDialog.setContentView(view);
            initCardDialog.setCanceledOnTouchOutside(true);// 设置点击外部能否消失
            initCardDialog.setCancelable(true);// 设置Dialog能否被取消
            initCardDialog.show();
        }
    }

    public CallBackInterface<View> getCallBack() {
        // Shared tap handler for grid cells. It checks, in order: debounce, index range, login
        // requirement, card requirement and card validity; only then does it call go2.
        return new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                if (!TouchFastUtil.isFastDoubleClick()) {
                    // flushFunction tags each filled cell with its Integer index. An index at or
                    // beyond mData's size is ignored, which covers a list that shrank after the
                    // cell was drawn.
                    int index = (int) view.getTag();
                    if (index < mData.size()) {
                        final HospitalFunction hospitalFunction = mData.get(index);

                        // "1" means the function needs login. Any other value, including null,
                        // skips this check.
                        if ("1".equals(hospitalFunction.getIsNeedLogin()) && UserManager.getInstance().getUser() == null) {
                            login();
                            return;
                        }

                        // Without "1" in isNeedCard the function opens directly through go2,
                        // whatever the card state.
                        if ("1".equals(hospitalFunction.getIsNeedCard())) {
                            if (CardManager.getInstance().getDefaultCard() == null) {//检测有无卡可添加
                                int cardSize = 0;
                                // A card type is counted unless its config is exactly NO, so a
                                // missing entry still counts. Example: SSCARD missing and
                                // HEALTHCARD "NO" gives cardSize equal to the number of
                                // social-security cards only.
                                if (!YesOrNo.NO.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SSCARD) + "")) {
                                    cardSize += CardManager.getInstance().getSsCardList().size();
                                }
                                if (!YesOrNo.NO.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_HEALTHCARD) + "")) {
                                    cardSize += CardManager.getInstance().getCurrentHospitalHealthCardList().size();
                                }

                                // With no usable card the add-card dialog opens; otherwise the
                                // chooser lets the user pick a default. The function itself is not
                                // opened in either case.
                                if(cardSize < 1){
                                    initCard();
                                }else {
                                    choiceCardView = new ChoiceCardView(context) {
                                        @Override
                                        public void success() {
                                            HomeActivity.this.flushCardMessage();
                                        }
                                    };
                                }
                            } else {
                                // isState() marks a valid card. An invalid card that has already
                                // been checked only gets a toast, whose wording depends on whether
                                // cardtype is "0".
                                if (CardManager.getInstance().getDefaultCard().isState()) {
                                    go2(hospitalFunction);
                                } else {
                                    if (CardManager.getInstance().getDefaultCard().isHasCheck()) {
                                        if ("0".equals(CardManager.getInstance().getDefaultCard().getCardtype())) {
                                            ToastUtil.showLongToast(context, "当前卡无效，请切换其他卡片");
                                        } else {
                                            ToastUtil.showLongToast(context, "该卡未建档，请切换其他卡片");
                                        }
                                    } else {
                                        showLoadDialog();
                                        ToastUtil.showToast(context, "正在校验卡片信息...");
                                        // An unchecked card is verified remotely with a loading
                                        // dialog shown. The callback re-reads the default card and
                                        // opens the function only if it is now valid; otherwise
                                        // nothing more happens here.
                                        CardApi.buildCheck(context, new CallBackInterface<Boolean>() {
                                            @Override
                                            public void callBack(Boolean aBoolean) {
                                                hideLoadDialog();
                                                if (CardManager.getInstance().getDefaultCard().isState()) {
                                                    go2(hospitalFunction);
                                                }
                                            }
                                        }, true);
                                    }
                                }
                            }
                        } else {
                            go2(hospitalFunction);
                        }
                    }
                }
            }
        };
    }

    /**
     * 去到其他页面
     *
     * @param hospitalFunction
     */
    public void go2(HospitalFunction hospitalFunction) {
        // Resolves a function in priority order: a non-empty funUrl opens the web page, non-empty
        // children open a MoreFunctionView, and otherwise the activity name decides which native
        // page opens.
        LoggorUtil.v("功能", hospitalFunction.toString());
        if (! CharacterUtil.isNullOrEmpty(hospitalFunction.getFunUrl())) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", hospitalFunction.getFunName());

            String url = hospitalFunction.getFunUrl();
            if (! (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:///"))){
                url = "file:///android_asset/palmhospitalWebPage" + url;
            }
            map.put("url", url);
            // Flags read by WebContentActivity, passed as strings with the title and URL.
            map.put("needShowDialog", "true");
            map.put("rMainPage", "true");
            IntentUtil.startActivity(context, WebContentActivity.class, map);
        } else if (hospitalFunction.getChildren() != null && !hospitalFunction.getChildren().isEmpty()) {
            // The sub-menu is kept in moreFunctionView so onDestroy can close it.
            moreFunctionView = new MoreFunctionView(this, hospitalFunction.getChildren());
        } else {
            //app present logic
            Map<String, Object> param = new HashMap<>();
            // These two extras go to every native page opened through param; branches that build
            // their own Intent do not send them.
            param.put("receiveTitle", hospitalFunction.getFunName());
            param.put("categoryTag", categoryTag);

            // Branches are tested top to bottom by name suffix, and the first match wins. A name
            // that matches no suffix and does not start with the page package opens nothing.
            if (hospitalFunction.getActivity().endsWith("MakeAppointmentActivity")) {//预约
                // This gating pattern recurs below: only an explicit NO shows NoOpenDialog, so a
                // missing config entry lets the page open. Appointments go through
                // AppointController with ghyylx "Y" when the name contains "预约" and "G" otherwise.
                if (YesOrNo.NO.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_APPOINTMENT_FUNCTION) + "")) {
                    new NoOpenDialog(context).show();
                } else {
                    Intent intent = new Intent();
                    if (hospitalFunction.getFunName().contains("预约")) {
                        intent.putExtra("ghyylx", "Y");
                    } else {
                        intent.putExtra("ghyylx", "G");
                    }
                    AppointController.goToNexStep(context, intent);
                }
            } else if (hospitalFunction.getActivity().endsWith("AppointmentRegisterActivity")) {//老预约挂号
                IntentUtil.startActivity(context, AppointLiteActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("PrePaymentActivity")) {//预交金充值
                if (YesOrNo.NO.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_YJJCZ) + "")) {
                    new NoOpenDialog(context).show();
                } else {
                    IntentUtil.startActivity(context, PrePaymentActivity.class, param);
                }
            } else if (hospitalFunction.getActivity().endsWith("HospitalNavigationActivity")) {//院内导航
                IntentUtil.startActivity(context, HospitalNavigationActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("HospitalIntroActivity")) {//医院简介
                IntentUtil.startActivity(context, HospitalIntroActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("MedicalImageActivity")) {//检查单
                IntentUtil.startActivity(context, MedicalImageActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("TestreportActivity")) {//化验单
                IntentUtil.startActivity(context, TestreportActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("HealthKnowledgeActivity")) {//健康知识
                IntentUtil.startActivity(context, HealthKnowledgeActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("ParkingQueryActivity")) {//停车场查询
                IntentUtil.startActivity(context, ParkingQueryActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("SettlementActivity")) {//门诊交费
                // This needs a current hospital, which is not checked here. Without a default card
                // the alert is skipped. The hospital test matches the fixed id exactly.
                if (CardManager.getInstance().getDefaultCard() != null && "1".equals(CardManager.getInstance().getDefaultCard().getCardtype()) && "350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                    // The alert has only one button, which dismisses it; no page opens in this
                    // case.
                    final AppAlertDialog dialog = new AppAlertDialog(context, "暂不支持社保卡脱卡结算");
                    dialog.oneButton("确  定", new CallBackInterface<View>() {
                        @Override
                        public void callBack(View view) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    // When settlement is enabled, a fixed hospital id selects
                    // SettlementPayActivity and every other hospital gets SettlementActivity.
                    if (YesOrNo.NO.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_MZJS) + "")) {
                        new NoOpenDialog(context).show();
                    } else {
                        if (HospitalManager.getInstance().getCurrentHospital().getHospitalId().equals("510101")) {
                            IntentUtil.startActivity(context, SettlementPayActivity.class, param);
                        } else {
                            IntentUtil.startActivity(context, SettlementActivity.class, param);
                        }
                    }
                }
            } else if (hospitalFunction.getActivity().endsWith("DectorScheduleActivity")) {//医生排班信息
                IntentUtil.startActivity(context, DoctorScheduleActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("DoctorListActivity")) {//医生团队
                IntentUtil.startActivity(context, ProfessorIntroActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("DirectorBoxActivity")) {//主任信箱
                if (YesOrNo.NO.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_EAMIL) + "")) {
                    new NoOpenDialog(context).show();
                } else {
                    IntentUtil.startActivity(context, DirectorBoxActivity.class, param);
                }
            } else if (hospitalFunction.getActivity().endsWith("XingYeBankActivity")) {//便民体检充值
                IntentUtil.startActivity(context, XingYeBankActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("ZhongXinBankActivity")) {//中信银行
                IntentUtil.startActivity(context, ZhongXinBankActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("MedicalAlarmActivity")) {//就诊提醒
                IntentUtil.startActivity(context, MedicalAlarmActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("EvaluationDoctorActivity")) {//评价
                IntentUtil.startActivity(context, EvaluationDoctorActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("DepartmentIntroActivity")) {//科室介绍
                IntentUtil.startActivity(context, DepartmentIntroActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("DailyListingActivity")) {//每日挂号数查询
                // A fixed hospital id gets its own listing page. Otherwise the tab is ignored and
                // the category comes from the icon name: for example, funImage "x_zy" sends
                // CATEGORY_ZY and anything else sends CATEGORY_MZ.
                if (HospitalManager.getInstance().getCurrentHospital().getHospitalId().equals("350402")) {
                    IntentUtil.startActivity(context, DailyListingSMActivity.class, param);
                } else {
                    if (hospitalFunction.getFunImage().endsWith("_zy")) {
                        param.put("categoryTag", HomeActivity.CATEGORY_ZY);
                    } else {
                        param.put("categoryTag", HomeActivity.CATEGORY_MZ);
                    }
                    IntentUtil.startActivity(context, DailyListingActivity.class, param);
                }
            } else if (hospitalFunction.getActivity().endsWith("MedicalReportActivity")) {//体检报告
                IntentUtil.startActivity(context, HealthExaminationReportActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("PriceQueryActivity")) {//费用查询
                IntentUtil.startActivity(context, PriceQueryActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("JiuZhenEvaluationActivity")) {//就诊评价
                IntentUtil.startActivity(context, JiuZhenEvaluationActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("AttendanceGuideActivity")) {//就诊指南
                IntentUtil.startActivity(context, AttendanceGuideActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("AnnouncementsActivity")) {//院内公告
                IntentUtil.startActivity(context, AnnouncementsActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("FloorGuideActivity")) {//楼层指引
                IntentUtil.startActivity(context, FloorGuideActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("NewsNoticeActivity")) {//院内新闻
                if (YesOrNo.NO.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_HOSPITALNEW) + "")) {
                    new NoOpenDialog(context).show();
                } else {
                    IntentUtil.startActivity(context, NewsNoticeActivity.class, param);
                }
            } else if (hospitalFunction.getActivity().endsWith("QueueUpTicketCallActivity")) {//排队叫号
                IntentUtil.startActivity(context, QueueUpTicketCallActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("FreeWifiActivity")) {//免费WIFI
                IntentUtil.startActivity(context, FreeWifiActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("OrderMealActivity")) {//订餐
                // The meal-order entry and the JktPayActivity entry below open the same page.
                IntentUtil.startActivity(context, JktPayActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("CheckAppointActivity")) {//预约挂号
                IntentUtil.startActivity(context, CheckAppointActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("BedQueryActivity")) {//床位查询
                IntentUtil.startActivity(context, BedQueryActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("MstpayActivity")) {//民生缴费
                IntentUtil.startActivity(context, MstpayActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("JktPayActivity")) {//健康通缴费
                IntentUtil.startActivity(context, JktPayActivity.class, param);
            } else if (hospitalFunction.getActivity().endsWith("AppointRecordActivity")) {//预约记录
                // The default card is sent as the "card" extra on a fresh Intent, so the param
                // map's title and category extras are not included.
                Intent intent = new Intent(context, AppointRecordActivity.class);
                intent.putExtra("card", CardManager.getInstance().getDefaultCard());
                IntentUtil.startActivity(context, intent, null);
            } else if (hospitalFunction.getActivity().startsWith("com.fenbetor.palmhospital.view.activies.page")) {
                //按类名反射打开页面
                try {
                    // The fallback opens any class under the page package by its full name. For
                    // example, the discharge entry added in flushFunction ends with a suffix that
                    // no branch above matches, so it reaches this branch. A class that cannot be
                    // loaded gives a toast.
                    IntentUtil.startActivity(context, Class.forName(hospitalFunction.getActivity()), param);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    showToast("该功能暂未实现");
                }
            }
        }
    }

    /**
     * 刷新功能列表
     */
    public void flushFunction() {
        // mData is cleared first, so each call fully replaces the list. Entries with functionType
        // null or "1" are outpatient and "2" are inpatient; the inpatient list always ends with a
        // synthetic discharge entry.
        mData.clear();
        if (YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_DIVIDE_TYPE) + "")) {
            if (CATEGORY_MZ.equals(categoryTag)) {
                for (HospitalFunction hospitalFunction : HospitalManager.getInstance().getHospitalFunctionList()) {
                    if (hospitalFunction.getFunctionType() == null || "1".equals(hospitalFunction.getFunctionType())) {
                        mData.add(hospitalFunction);
                    }
                }
            } else {
                for (HospitalFunction hospitalFunction : HospitalManager.getInstance().getHospitalFunctionList()) {
                    if ("2".equals(hospitalFunction.getFunctionType())) {
                        mData.add(hospitalFunction);
                    }
                }
                //补充出院功能
                HospitalFunction hospitalFunction = new HospitalFunction();
                // The synthetic entry needs both login and a card, so getCallBack applies all card
                // checks before go2 resolves it by reflection.
                hospitalFunction.setIsNeedLogin("1");
                hospitalFunction.setIsNeedCard("1");
                hospitalFunction.setFunName("申请出院");
                hospitalFunction.setFunImage("home_menu_lite_guide");
                hospitalFunction.setActivity("com.fenbetor.palmhospital.view.activies.page.health.ApplyOutHospitalActivity");
                mData.add(hospitalFunction);
            }
        } else {
            for (HospitalFunction hospitalFunction : HospitalManager.getInstance().getHospitalFunctionList()) {
                if (hospitalFunction.getFunctionType() == null || "1".equals(hospitalFunction.getFunctionType())) {
                    mData.add(hospitalFunction);
                }
            }
            //添加贵州农信功能补充
            List<String> gzList = new ArrayList<>();
            // Only these three fixed hospital ids get the extra entry. It needs neither login nor
            // a card, and it is added only when a current hospital exists.
            gzList.add("520321");
            gzList.add("520322");
            gzList.add("520323");
            if(HospitalManager.getInstance().getCurrentHospital() != null && gzList.contains(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
                HospitalFunction hospitalFunction = new HospitalFunction();
                hospitalFunction.setIsNeedLogin("0");
                hospitalFunction.setIsNeedCard("0");
                hospitalFunction.setFunName("贵州农信");
                hospitalFunction.setFunImage("home_menu_gzrc");
                hospitalFunction.setActivity("com.fenbetor.palmhospital.view.activies.page.health.ApplyOutHospitalActivity1");
                mData.add(hospitalFunction);
            }
        }
        // Old rows are removed before the new ones are added, so rebuilding never doubles the
        // grid.
        functionLayout.removeAllViews();

        int size = mData.size();
        final int NUMCOLUMNS = 3;
        int rows = 0;
        // Row count is the ceiling of size / 3. For example, 7 functions give 7 / 3 = 2 plus one
        // for the remainder, so 3 rows and 9 cells, 2 of them blank.
        if (size % NUMCOLUMNS == 0) {
            rows = size / NUMCOLUMNS;
        } else {
            rows = size / NUMCOLUMNS + 1;
        }
        int index = 0;
        Point point = DensityUtil.getDisplayPoint(context);
        int layoutWidth = point.x;
        // Integer division happens before the multiply. A 1080 px width gives 1080 / 3 = 360,
        // times 1.1 = 396 px per row; 1081 px also gives 396.
        float y = layoutWidth / NUMCOLUMNS * 1.1f;
        int layoutHeight = (int) y;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(layoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        functionLayout.setLayoutParams(param);

        // Icons are capped at 7/8 of a quarter of the screen width, using integer steps. For
        // example, 1080 / 4 = 270, 270 / 8 = 33, times 7 = 231 px.
        int big = point.x / 4;

        CallBackInterface<View> callBack = getCallBack();
        for (int j = 0; j < rows; j++) {
            LinearLayout layout_parent = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, layoutHeight);
            layout_parent.setOrientation(LinearLayout.HORIZONTAL);
            layout_parent.setGravity(Gravity.CENTER_VERTICAL);

            for (int i = 0; i < NUMCOLUMNS; i++) {
                // Each cell is inflated with layout_parent as parent but not attached, so its
                // layout params apply; it is added explicitly at the end of the loop.
                View view = LayoutInflater.from(context).inflate(R.layout.function_item, layout_parent, false);
                //最右列没有右边框
                if (i == 2) {
                    View rightLine = (View) view.findViewById(R.id.right_line);
                    rightLine.setVisibility(View.GONE);
                }

                //item自定义
                if (index >= size) {
                    // Cells past the end of mData only pad out the last row. They lose both
                    // divider lines, get a white background and no tag or touch listener, so
                    // tapping them does nothing.
                    View bottomLine = (View) view.findViewById(R.id.bottom_line);
                    View rightLine = (View) view.findViewById(R.id.right_line);
                    bottomLine.setVisibility(View.GONE);
                    rightLine.setVisibility(View.GONE);
                }

                ImageView menu_iv = (ImageView) view.findViewById(R.id.menu_iv);
                TextView menu_title = (TextView) view.findViewById(R.id.menu_title);
                ImageView item_more = (ImageView) view.findViewById(R.id.item_more);

                if (index < size) {
                    HospitalFunction hospitalFunction = mData.get(index);
                    // Both the cell and its icon carry the index; getCallBack reads it from the
                    // view the touch listener reports.
                    view.setTag(index);
                    menu_iv.setTag(index);
                    // The drawable is looked up by resource name from the trimmed funImage string,
                    // not by a fixed id.
                    menu_iv.setImageResource(ResourceHelper.getInstance().getResourceId(ResourceHelper.mDrawable, hospitalFunction.getFunImage().trim()));
                    view.setOnTouchListener(new OnTouchListenerImp(view, callBack));
                    menu_title.setText(hospitalFunction.getFunName() + "");

                    // For one fixed hospital id, titles use the enabled-button color.
                    if("530000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
                        menu_title.setTextColor(Color.parseColor(getResources().getString(R.string.btn_enable_color)));
                    }
                    // A function with children shows the "more" marker; go2 opens those children
                    // in MoreFunctionView.
                    if (hospitalFunction.getChildren() != null && !hospitalFunction.getChildren().isEmpty()) {
                        item_more.setVisibility(View.VISIBLE);
                        item_more.setBackgroundResource(R.drawable.item_more);
                    }
                } else {
                    view.setBackgroundColor(Color.WHITE);
                }
                index++;
                menu_iv.setMaxWidth(big / 8 * 7);
                menu_iv.setMaxHeight(big / 8 * 7);
                layout_parent.addView(view);
            }
            functionLayout.addView(layout_parent, params);
        }
    }

    @Override
    protected void onResume() {
        // The banner loop restarts, and then the full refresh runs, so returning from login, card
        // or hospital pages shows the current state.
        super.onResume();
        if (mAdapter != null) {
            mAdapter.start();
        }
        notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        // The banner loop is stopped while the page is not visible.
        super.onPause();
        if (mAdapter != null) {
            mAdapter.stop();
        }
    }

    @Override
    protected void notifyDataSetChanged() {
        // After the base refresh, the content view is shown and the saved "JSXX" preference entry
        // is deleted on every refresh.
        super.notifyDataSetChanged();
        showBodyView(BaseActivity.BodyView.CONTENT_VIEW);
        SharedPreferencesUtil.delete("JSXX");
        Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
        if (hospital != null) {
            ((HeaderViewBar) getHeader()).setLeftTxt(0, hospital.getHospitalName());
        }

        // isDemo is true only when the demo package also has more than one right view. In that
        // case the alarm icon holds index 0 and the user icon is at index 1.
        boolean isDemo = false;
        if (context.getPackageName().equals("com.fenbetor.palmhospital.demo")){
            if(((HeaderViewBar) getHeader()).setRightSize() > 1){
                isDemo = true;
            }
        }

        if (UserManager.getInstance().getUser() == null) {
            ((HeaderViewBar) getHeader()).setRightIcon(isDemo ? 1 : 0, R.drawable.user);
        } else {
            // The icon follows the sex derived from an ID card number: the user's auth record is
            // used first, then the default card. "女" selects the women icon, any other result the
            // man icon, and with neither source the generic user icon is kept.
            if(UserManager.getInstance().getUserAuth() != null){
                String sex = IDentityUtil.getSexFromIDcard(UserManager.getInstance().getUserAuth().getIdCard());
                if("女".equals(sex)){
                    ((HeaderViewBar) getHeader()).setRightIcon(isDemo ? 1 : 0, R.drawable.sex_women);
                }else {
                    ((HeaderViewBar) getHeader()).setRightIcon(isDemo ? 1 : 0, R.drawable.man);
                }
            }else if(CardManager.getInstance().getDefaultCard() != null){
                String sex = IDentityUtil.getSexFromIDcard(CardManager.getInstance().getDefaultCard().getIdCard());
                if("女".equals(sex)){
                    ((HeaderViewBar) getHeader()).setRightIcon(isDemo ? 1 : 0, R.drawable.sex_women);
                }else {
                    ((HeaderViewBar) getHeader()).setRightIcon(isDemo ? 1 : 0, R.drawable.man);
                }
            }else {
                ((HeaderViewBar) getHeader()).setRightIcon(isDemo ? 1 : 0, R.drawable.user);
            }

        }

        //卡信息刷新
        flushCardMessage();

        // The old adapter is stopped and detached before it is replaced so its loop and listener
        // do not keep running. The new adapter gets the current hospital's ads.
        if (mAdapter != null) {
            mAdapter.stop();
            viewPager.removeOnPageChangeListener(mAdapter);
        }
        // A fresh adapter is bound and filled with the current hospital's ads, so a hospital
        // change also changes the banner.
        mAdapter = new LoopViewPagerAdapter(viewPager, indicators);
        viewPager.setAdapter(mAdapter);
        viewPager.addOnPageChangeListener(mAdapter);
        mAdapter.setList(HospitalManager.getInstance().getAdList());

        //门诊住院选项
        if (YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_DIVIDE_TYPE) + "")) {
            // With divide support the tabs are shown and the saved tab is restored. Without it the
            // tabs are hidden and the category is forced to outpatient before the grid is rebuilt.
            categoryLayout.setVisibility(View.VISIBLE);
            categoryTag = SharedPreferencesUtil.get("CATEGORY_TAG");
            categoryTag = categoryTag == null ? CATEGORY_MZ : categoryTag;
        } else {
            categoryTag = CATEGORY_MZ;
            categoryLayout.setVisibility(View.GONE);
        }
        flushFunction();
    }

    @Override
    public void flushCardMessage() {
        // Logged out shows a gray "未登录" with an empty number. A logged-in user sees the card
        // number plus "(诊)" for cardtype "0" and "(社)" for any other type, or "未选择" when there is
        // no default card.
        if (UserManager.getInstance().getUser() == null) {
            cardNoTxt.setText("");
            nameTxt.setText("未登录");
            nameTxt.setTextColor(Color.parseColor("#bcbcbc"));
        } else {
            DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
            nameTxt.setTextColor(Color.parseColor(getResources().getString(R.string.btn_enable_color)));
            cardNoTxt.setTextColor(Color.parseColor(getResources().getString(R.string.btn_enable_color)));
            if (defaultCard != null) {
                cardNoTxt.setText(defaultCard.getCardNo() + (defaultCard.getCardtype().equals("0") ? "(诊)" : "(社)"));
                nameTxt.setText(defaultCard.getName() + "");
            } else {
                cardNoTxt.setText("");
                nameTxt.setText("未选择");
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Open popups and the card dialog are closed before the base activity is destroyed.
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

    @Override
    public void onBackPressed() {
        // Exit happens only when TouchFastUtil reports a quick repeat; a single press shows a
        // toast naming the app.
        if (TouchFastUtil.isFastDoubleClick()) {
            AFWAppManager.getAppManager().AppExit(this, true);
        } else {
            showToast("再按一次退出" + getResources().getString(R.string.app_name));
        }
    }
}
