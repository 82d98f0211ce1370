/*
 * Builds the personal-profile screen: a menu list whose entries depend on hospital configuration
 * and the current hospital id, and a header that shows either the user's phone number or, when
 * card reading is supported, authenticated identity details and a medical-insurance account
 * balance. initView runs once to build the menu and wire up taps. onResume calls initData on every
 * return, so the header reflects changes made on pages this screen opens. The SUPPORT_SSCARD
 * config flag is read in several places. It picks the header layout and decides whether menu and
 * card taps require a default card or an authenticated user first. The balance is fetched
 * asynchronously at most once per activity instance.
 */
package com.fenbetor.palmhospital.view.activies.page.person;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.CommonBean;
import com.fenbetor.palmhospital.bean.InSureInfo;
import com.fenbetor.palmhospital.bean.Sscard;
import com.fenbetor.palmhospital.bean.User;
import com.fenbetor.palmhospital.bean.UserAuth;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.adapter.SettingAdapter;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.view.activies.page.alarm.MessageAlarmActivity;
import com.fenbetor.palmhospital.view.activies.page.card.CardCenterActivity;
import com.fenbetor.palmhospital.view.activies.page.card.CardPackageActivity;
import com.fenbetor.palmhospital.view.activies.page.health.ResidentsHealthRecordsActivity;
import com.fenbetor.palmhospital.view.activies.page.other.FAQActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PersonCenterActivity extends BaseActivity {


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

    @AFWInjectView(id = R.id.listview)
    private ListView listView;

    @AFWInjectView(id = R.id.card_layout)
    private LinearLayout cardLayout;
    @AFWInjectView(id = R.id.phone_layout)
    private RelativeLayout phoneLayout;
    @AFWInjectView(id = R.id.area_img)
    private ImageView areaImg;
    @AFWInjectView(id = R.id.area_txt)
    private TextView areaTxt;

    @AFWInjectView(id = R.id.yb_money)
    private TextView ybMoney;
    @AFWInjectView(id = R.id.sex_tip)
    private ImageView sexTip;
    @AFWInjectView(id = R.id.card_no_layout)
    private LinearLayout cardNoLayout;
    @AFWInjectView(id = R.id.idcard_no_layout)
    private LinearLayout idcardNoLayout;
    @AFWInjectView(id = R.id.info_layout)
    private LinearLayout infoLayout;
    @AFWInjectView(id = R.id.ybNameTxt)
    private TextView ybNameTxt;
    @AFWInjectView(id = R.id.phone_txt)
    private TextView phoneTxt;

    private SettingAdapter mAdapter;

    /**
     * Stays true until a resume with an authenticated user requests the balance. While
     * authentication is missing it stays true, so authenticating on another page and coming back
     * still triggers the request.
     */
    private boolean firstEnter = true;

    /**
     * Menu entries in display order. The click handler finds the tapped entry here by position and
     * then dispatches on its icon id, so optional entries that are left out do not shift the
     * actions of the rest.
     */
    private List<CommonBean> mData = new ArrayList<CommonBean>();

    @Override
    protected void initView() {

        showBodyView(BodyView.CONTENT_VIEW);
        addHeader(new HeaderViewBar(context, "个人资料", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View object) {
                onBackPressed();
            }
        }, null));


        // The "" + turns the config value into text, null included, before comparing it with NO.
        // Any other value, including an absent key, adds the 健康通 entry.
        if (!YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_JKT))) {
            mData.add(new CommonBean(R.drawable.person_jkt, "健康通"));
        }
        mData.add(new CommonBean(R.drawable.person_my_card, "我的卡包"));

        // The message entry is left out only when the current hospital has this one specific id.
        if (!"130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
            mData.add(new CommonBean(R.drawable.person_msg, "我的消息"));
        }
        // The health-record entry appears only for the demo package name or for one specific
        // hospital id.
        if (context.getPackageName().equals("com.fenbetor.palmhospital.demo") || HospitalManager.getInstance().getCurrentHospital().getHospitalId().equals("350402")) {
            mData.add(new CommonBean(R.drawable.person_health_record, "居民健康档案"));
        }

        mData.add(new CommonBean(R.drawable.person_faq, "常见问题"));
        mData.add(new CommonBean(R.drawable.person_about, "关于我们"));
        mData.add(new CommonBean(R.drawable.person_set, "设置"));
        mAdapter = new SettingAdapter(context, mData, new CallBackInterface<Integer>() {
            @Override
            public void callBack(Integer i) {

                // Actions key on the icon resource rather than the position, because which entries
                // exist varies with configuration and hospital.
                int icon = mData.get(i).getIcon();
                if (icon == R.drawable.person_jkt ||
                        icon == R.drawable.person_msg ||
                        icon == R.drawable.person_health_record) {

                    // These three entries need a prerequisite. Without card-reading support a
                    // default card must exist; otherwise a toast is shown and the card package
                    // opens. With support, an authenticated user must exist, or the profile editor
                    // opens. Each failing branch returns before the switch.
                    if (YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SSCARD))) {
                        if (CardManager.getInstance().getDefaultCard() == null) {
                            showToast("请先设置一张默认卡");
                            IntentUtil.startActivity(context, CardPackageActivity.class, null);
                            return;
                        }

                    } else if (UserManager.getInstance().getUserAuth() == null) {
                        IntentUtil.startActivity(context, EditorPersonMsgActivity.class, null);
                        return;
                    }

                }
                switch (icon) {
                    case R.drawable.person_jkt:
                        IntentUtil.startActivity(context, JKTShowActivity.class, null);
                        break;
                    case R.drawable.person_about:
                        IntentUtil.startActivity(context, AboutMeActivity.class, null);
                        break;
                    case R.drawable.person_faq:
                        IntentUtil.startActivity(context, FAQActivity.class, null);
                        break;
                    case R.drawable.person_msg:
                        IntentUtil.startActivity(context, MessageAlarmActivity.class, null);
                        break;
                    case R.drawable.person_my_card:
                        IntentUtil.startActivity(context, CardPackageActivity.class, null);
                        break;
                    case R.drawable.person_health_record:
                        // Checked again here because, when card reading is supported, the gate
                        // above only required authentication, not a default card.
                        if (CardManager.getInstance().getDefaultCard() != null) {
                            IntentUtil.startActivity(context, ResidentsHealthRecordsActivity.class, null);
                        } else {
                            showToast("请选择一张默认卡");
                            IntentUtil.startActivity(context, CardPackageActivity.class, null);
                        }
                        break;
                    case R.drawable.person_set:
                        IntentUtil.startActivity(context, SettingActivity.class, null);
                        break;
                }
            }
        });
        listView.setAdapter(mAdapter);

        cardLayout.setOnTouchListener(new OnTouchListenerImp(cardLayout, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                // Rapid repeat taps are ignored. The header follows the same SUPPORT_SSCARD split:
                // without support it opens either the card package or the card center, with
                // support the profile editor.
                if (!TouchFastUtil.isFastDoubleClick()) {
                    if (YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SSCARD))) {

                        if (CardManager.getInstance().getDefaultCard() == null) {
                            //进入卡中心 卡包中心
                            IntentUtil.startActivity(context, CardPackageActivity.class, null);
                            return;
                        } else {

                            Intent i = new Intent();
                            // The default card travels to CardCenterActivity as the "card" extra.
                            i.putExtra("card", CardManager.getInstance().getDefaultCard());
                            i.setClass(context, CardCenterActivity.class);
                            IntentUtil.startActivity(context, i, null);
                        }

                    } else {
                        //进入编辑个人信息页
                        IntentUtil.startActivity(context, EditorPersonMsgActivity.class, null);
                    }

                }
            }
        }));


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume picks up a user, authentication or default card that was set
        // on a page this screen opened.
        initData();
    }

    private void initData() {

        User user = UserManager.getInstance().getUser();
        if (user != null) {
            String phone = user.getTelMobile();


            if (!CharacterUtil.isNullOrEmpty(phone)) {

                // Passes 3 and the phone length minus 7 to characterReplace. For an 11-digit
                // number the second value is 4.
                phoneNo.setText("" + CharacterUtil.characterReplace(phone, 3, phone.length() - 7, "*"));
            }
        }


        // The same "" + comparison as in initView: only an explicit NO selects the phone-only
        // header.
        if (YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SSCARD))) {
            // 不支持读卡
            unSupportSscard();
        } else {
            // 支持读卡
            supportSscard();
        }

    }

    /**
     * Phone-only header for hospitals without card reading: it shows the unmasked mobile number
     * and hides the card block. It expects getUser() to return a user at this point. A null mobile
     * number is shown as the text "null" because of the + "" concatenation.
     */
    public void unSupportSscard() {

        phoneTxt.setText(UserManager.getInstance().getUser().getTelMobile() + "");
        phoneLayout.setVisibility(View.VISIBLE);
        cardLayout.setVisibility(View.GONE);

    }


    /**
     * 支持读卡硬件
     */
    public void supportSscard() {
        // The card block replaces the phone row. Which fields it fills depends on whether
        // authentication data exists.
        phoneLayout.setVisibility(View.GONE);
        cardLayout.setVisibility(View.VISIBLE);
        UserAuth auth = UserManager.getInstance().getUserAuth();
        // Without authentication the header shows placeholders and hides the card-number,
        // ID-number and sex views. firstEnter is left untouched, so the balance is still requested
        // after a later authentication.
        if (auth == null) {
            headImage.setBackgroundResource(R.drawable.women);
            nameNo.setText("未认证");

            areaTxt.setText("未知");
            ybMoney.setText("暂无数据");
            cardNoLayout.setVisibility(View.GONE);
            idcardNoLayout.setVisibility(View.GONE);

            sexTip.setVisibility(View.GONE);

        } else {
            //显示男女标识
            if ("女".equals(IDentityUtil.getSexFromIDcard(auth.getIdCard()))) {
                headImage.setImageResource(R.drawable.women);
                sexTip.setImageResource(R.drawable.women_tip);
            } else {
                headImage.setImageResource(R.drawable.man);
                sexTip.setImageResource(R.drawable.man_tip);
            }
            sexTip.setVisibility(View.VISIBLE);

            nameNo.setText(auth.getName());


            cardNoLayout.setVisibility(View.GONE);
            // The area text is split on '-'. For "A-B" (two parts) it shows A, for "A-B-C" it
            // shows B, and a value with no dash yields one part and shows 未知.
            String[] arr = auth.getArea().split("-");
            if (arr != null && arr.length > 1) {
                if (arr.length == 2) {
                    areaTxt.setText(arr[0]);
                } else {
                    areaTxt.setText(arr[1]);
                }
            } else {
                areaTxt.setText("未知");
            }

            // Passes 6 and the ID length minus 10 to characterReplace. For an 18-character ID card
            // the second value is 8.
            idcardNo.setText(CharacterUtil.characterReplace(auth.getIdCard(), 6, auth.getIdCard().length() - 10, "*"));

            // When the ID row is hidden, the larger padding (20dp left, 30dp top, converted with
            // dip2px) recentres the remaining info. When it is shown, the padding is 15dp on both
            // sides.
            if (YesOrNo.NO.equals("" + HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_SHOW_IDCARD))) {
                idcardNoLayout.setVisibility(View.GONE);//不显示身份证

                infoLayout.setPadding(DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 30), 0, 0);
            } else {
                infoLayout.setPadding(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 15), 0, 0);
                idcardNoLayout.setVisibility(View.VISIBLE);
            }

            ybNameTxt.setText("医保个人账户余额");

            // The balance is requested only once. Later resumes keep whatever text ybMoney already
            // holds.
            if (firstEnter) {
                firstEnter = false;
                // The request needs the card's branch code, so the card is first looked up locally
                // by the authenticated card number. If it is not found, the request is skipped and
                // 获取失败 is shown.
                Sscard tempCard = CardManager.getInstance().getSscardBySscardNo(auth.getCardNo());
                if (tempCard == null) {
                    ybMoney.setText("获取失败");


                } else {

                    CardPageOperator.getSscardInSuredInfo(context, auth.getCardNo(), tempCard.getBranchCode(), auth.getName(), new CallBackInterface<InSureInfo>() {
                        @Override
                        public void callBack(InSureInfo object) {
                            if (object != null) {
                                try {

                                    // The account value arrives as text. For example, "12.5"
                                    // parses and formats as ￥12.50, while unparsable or null text
                                    // is caught and shows 获取失败.
                                    float accountFloat = Float.parseFloat(object.getPersonAccount());

                                    ybMoney.setText("￥" + String.format("%.02f", accountFloat));
                                } catch (Exception e) {
                                    ybMoney.setText("获取失败");
                                }
                                // areaImg becomes visible once any response arrives, successful or
                                // not.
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


}
