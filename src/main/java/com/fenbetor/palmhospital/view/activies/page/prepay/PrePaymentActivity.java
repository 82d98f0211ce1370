/*
 * Runs the prepayment top-up screen for the user's default card at the current hospital. initView
 * builds the charge-type list from hospital config flags, wires the type dialog, the pay-platform
 * list and the confirm button, then loads the platforms. onResume queries the current balance each
 * time the screen shows. The shared fields tie the parts together: tradeTypeIndex links the type
 * dialog to the balance query and to the submitted trade type, mData holds the single selected
 * platform, and hasCashAccount, set by the balance query, gates submission. submitPrePay validates
 * the amount, creates an order and hands it to PayController, whose charge state is checked again
 * in onActivityResult.
 */
package com.fenbetor.palmhospital.view.activies.page.prepay;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.component.AppAlertDialog;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.interfaces.OnTouchListenerImp;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.DensityUtil;
import com.fenbetor.common.utils.GradientDrawableUtil;
import com.fenbetor.common.utils.IDentityUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.SoftInputUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.bean.PatientBaseInfo;
import com.fenbetor.palmhospital.bean.PayType;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.config.BusinessConfigCode;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.config.YesOrNo;
import com.fenbetor.palmhospital.prescent.adapter.PayTypeAdapter;
import com.fenbetor.palmhospital.prescent.adapter.PrePayChargeTypeAdapter;
import com.fenbetor.palmhospital.prescent.controller.PayController;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.custom.NumberKeyBoard;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.prescent.operator.PrePayPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**预缴金
 */
public class PrePaymentActivity extends BaseActivity {

    @AFWInjectView(id = R.id.hospitalName_textview)
    private TextView hospitalNameTextview;
    @AFWInjectView(id = R.id.type_layout)
    private LinearLayout typeLayout;
    @AFWInjectView(id = R.id.name_textview)
    private TextView nameTextview;
    @AFWInjectView(id = R.id.cardNo_textview)
    private TextView cardNoTextview;
    @AFWInjectView(id = R.id.input_layout)
    private LinearLayout inputLayout;
    @AFWInjectView(id = R.id.listview)
    private ListView listview;
    @AFWInjectView(id = R.id.pre_pay_mone_txt)
    private TextView prePayMoneTxt;
    @AFWInjectView(id = R.id.money_edittext)
    private EditText moneyEdittext;
    @AFWInjectView(id = R.id.repay_textview)
    private TextView repayTextview;
    @AFWInjectView(id = R.id.confirm_pay_btn)
    private Button confirmPayBtn = null;
    @AFWInjectView(id = R.id.tradeType_spinner)
    private TextView tradeTypeTV;
    /**
     * Display names for the charge types. initView fills it with one or two entries, and the type
     * dialog, loadYjj and the first shown label all read from it.
     */
    private List<String> tradeTypeNameList = null;
    /**
     * Codes sent to the server as the trade type, indexed by tradeTypeIndex; for example index 1
     * sends "2" (inpatient).
     */
    private String[] tradeTypeValue = new String[]{"1", "2"};//1 门诊， 2 住院
    /**
     * Changed by the type dialog only when the list has more than one entry. With a single
     * inpatient entry it stays 1 from initView, so submission sends "2" even though the list holds
     * one name.
     */
    private int tradeTypeIndex = 0;//0 门诊， 1 住院
    private String tradeType = "1";
    @AFWInjectView(id = R.id.card_type)
    private TextView cardTypeTxt;
    @AFWInjectView(id = R.id.user_head_img)
    private ImageView userHeadImg;
    /**
     * Built from the order entity 150 ms after an order is created. It stays null until then,
     * which onActivityResult checks for.
     */
    private PayController payController;
    /**
     * Holds the custom keypad. It is replaced on every tap of the amount field, and the previous
     * one is closed first.
     */
    private NumberKeyBoard keyBoard;
    /**
     * The "entity" object from the order response with payPlatform added. It is also saved under
     * LAST_ORDER before PayController receives it.
     */
    private JSONObject orderForm;
    /**
     * Pay platforms loaded by loadConfig. The item click keeps exactly one entry selected, and
     * submitPrePay reads the selected one.
     */
    private List<PayType> mData = new ArrayList<>();
    private String money;
    private PayTypeAdapter mAdapter = null;
    private Dialog typeDialog;
    /**
     * Starts as "1", so the confirm button works before the balance query returns. After the query
     * it holds the patient info's value, and anything other than "1" (null included) makes
     * submitPrePay show the inactive-account toast.
     */
    private String hasCashAccount = "1";

    @Override
    protected void initView() {
        // Without a default card the screen shows a toast and goes back at once, and none of the
        // views or listeners below are set up.
        DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();

        if (defaultCard == null) {
            showToast("请选择一张默认卡");
            onBackPressed();
            return;
        } else {
            showBodyView(BodyView.CONTENT_VIEW);
            // The header uses receiveTitle as its title, and its back icon goes through
            // onBackPressed just like the system back key.
            addHeader(new HeaderViewBar(context, receiveTitle, R.drawable.back, 0, new CallBackInterface<View>() {
                @Override
                public void callBack(View view) {
                    onBackPressed();
                }
            }, null));

            // When SUPPORT_DIVIDE_TYPE is on, the intent must carry categoryTag, because equals is
            // called on it. Any value other than "outpatient" selects the inpatient entry.
            String categoryTag = getIntent().getStringExtra("categoryTag");

            //初始化充值方式
            tradeTypeNameList = new ArrayList<>();
            // Concatenating with "" turns a missing config entry into the text "null", which does
            // not equal YES, so the code falls through to the else branch. In the divide branch
            // the list gets one entry, chosen by categoryTag, and tradeTypeIndex is fixed to match
            // it.
            if (YesOrNo.YES.equals(HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.SUPPORT_DIVIDE_TYPE) + "")) {//支持切分类型
                if (categoryTag.equals("outpatient")) {
                    // Hospital 450401 uses its own wording for both charge types. Its inpatient
                    // label is not "住院", so loadYjj's check treats it as outpatient.
                    if ("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                        tradeTypeNameList.add("门诊预存卡充值");
                    } else {
                        tradeTypeNameList.add("门诊");
                    }

                    tradeTypeIndex = 0;//门诊
                } else {
                    if ("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                        tradeTypeNameList.add("院内押金缴纳");
                    } else {
                        tradeTypeNameList.add("住院");
                    }
                    tradeTypeIndex = 1;//住院
                }
            } else {
                // With multiple types enabled the list gets both outpatient and inpatient entries.
                // tradeTypeIndex stays 0 until the user picks from the dialog.
                String TOPUP_MULTIPLETYPE = HospitalManager.getInstance().getConfigMap().get(BusinessConfigCode.TOPUP_MULTIPLETYPE) + "";
                if (YesOrNo.YES.equals(TOPUP_MULTIPLETYPE)) {
                    if ("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                        tradeTypeNameList.add("门诊预存卡充值");
                        tradeTypeNameList.add("院内押金缴纳");
                    } else {
                        tradeTypeNameList.add("门诊");
                        tradeTypeNameList.add("住院");
                    }
                } else {
                    // Only the outpatient entry is offered, and tradeTypeIndex keeps its default
                    // of 0.
                    tradeTypeNameList = new ArrayList<>();
                    if ("450401".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                        tradeTypeNameList.add("门诊预存卡充值");
                    } else {
                        tradeTypeNameList.add("门诊");
                    }
                }
            }

            // Shows the first entry as the initial label. This local variable hides the field of
            // the same name.
            String tradeType = tradeTypeNameList.get(0);

            tradeTypeTV.setText(tradeType);
            typeLayout.setOnTouchListener(new OnTouchListenerImp(typeLayout, new CallBackInterface<View>() {
                @Override
                public void callBack(View view) {
                    // The fast-click guard stops a double tap from opening two dialogs.
                    if (!TouchFastUtil.isFastDoubleClick()) {
                        // 创建选择充值类型的对话框
                        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_listview, null);
                        TextView popTitTV = (TextView) contentView.findViewById(R.id.pop_title);
                        popTitTV.setText("请选择充值类型:");
                        ListView listview = (ListView) contentView.findViewById(R.id.pull_refresh_list);

                        PrePayChargeTypeAdapter adapter = new PrePayChargeTypeAdapter(context, tradeTypeNameList);
                        listview.setAdapter(adapter);
                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                String tradeType = (String) tradeTypeNameList.get(position);
                                // With a single entry the index is left alone, so it keeps the
                                // value initView chose.
                                if (tradeTypeNameList.size() > 1) {
                                    tradeTypeIndex = position;
                                }
                                tradeTypeTV.setText(tradeType);

                                // The dialog is dismissed here. A new one is built the next time
                                // the type layout is touched.
                                typeDialog.dismiss();

                                // 这些医院按所选类型重新查询余额
                                if (Arrays.asList(new String[]{"350801", "530000", "350681"}).contains(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                                    // For these hospitals the balance depends on the chosen type,
                                    // so the balance query is repeated with the new
                                    // tradeTypeIndex.
                                    loadYjj();
                                }

                            }
                        });
                        // Any earlier dialog is dismissed and dropped before a new one is built,
                        // so repeated touches never stack dialogs.
                        if (typeDialog != null) {
                            typeDialog.dismiss();
                            typeDialog = null;
                        }
                        typeDialog = new Dialog(context, R.style.TransparentMyDialog);
                        typeDialog.setContentView(contentView);
                        //设置点击外部可退出
                        typeDialog.setCanceledOnTouchOutside(true);
                        //设置后退按键可退出
                        typeDialog.setCancelable(true);
                        typeDialog.show();
                    }
                }
            }));

            mAdapter = new PayTypeAdapter(context, mData);
            listview.setAdapter(mAdapter);
            // Clicking a platform marks only that position as selected and clears every other
            // entry, then redraws the list.
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).setSelected(position == i);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });

            ButtonUtil.btnEffect(confirmPayBtn, new CallBackInterface<View>() {
                @Override
                public void callBack(View view) {
                    // The same fast-click guard keeps a quick double press from creating two
                    // orders.
                    if (!TouchFastUtil.isFastDoubleClick()) {
                        submitPrePay();
                    }
                }
            });
            // initData and listener run before the amount prefill. That order means setText on the
            // amount goes through the text watcher, which checks it and copies it into
            // prePayMoneTxt.
            initData();
            listener();
            // This local variable hides the money field, and only a non-empty extra is written
            // into the amount box.
            String money = getIntent().getStringExtra("money");
            if (!CharacterUtil.isNullOrEmpty(money)) {
                moneyEdittext.setText(money);
            }
            // Platforms load in the background. Until the callback fills mData, submitting shows
            // the no-platforms toast.
            loadConfig();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from a payment screen, so the balance and
        // button state are refreshed each time.
        MobclickAgent.onEvent(context, "EnterRecharge");
        loadYjj();
    }

    /**
     * Sets the button state and patient header from the default card. loadYjj's callback later
     * sets the button text and enabled state again, so this state holds only until the balance
     * query returns.
     */
    private void initData() {
        DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();

        //支持社保卡充值的医院列表
        String canSupportSscardPrepay[] = new String[]{"350402", "350601"};
        // Card type "1" is a social security card. It can be topped up only at the two listed
        // hospitals; anywhere else the button is disabled with an explanation.
        if ("1".equals(defaultCard.getCardtype()) && !Arrays.asList(canSupportSscardPrepay).contains(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
            confirmPayBtn.setText("不支持社保卡充值");
            ButtonUtil.setEnable(confirmPayBtn, false);
        } else {
            // A card whose state flag is false shows a "querying" label with the button disabled.
            if (defaultCard.isState()) {
                ButtonUtil.setEnable(confirmPayBtn, true);
                confirmPayBtn.setText("确认充值");
            } else {
                ButtonUtil.setEnable(confirmPayBtn, false);
                confirmPayBtn.setText("正在查询...");
            }
        }

        // The avatar comes from the sex derived from the ID card number. Any result other than
        // "男", including a failed lookup, shows the female image.
        if ("男".equals(IDentityUtil.getSexFromIDcard(defaultCard.getIdCard())))
            userHeadImg.setImageResource(R.drawable.man);
        else
            userHeadImg.setImageResource(R.drawable.women);
        nameTextview.setText(defaultCard.getName());
        // The badge text and colour follow the card type: blue with a 1 dp border for a social
        // security card, green otherwise.
        if ("1".equals(defaultCard.getCardtype())) {
            cardTypeTxt.setText("社保卡");
            cardTypeTxt.setTextColor(Color.parseColor("#33B5E5"));
            cardTypeTxt.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable("#00000000", "#33B5E5", DensityUtil.dip2px(context, 1), 0));
        } else {
            cardTypeTxt.setText("就诊卡");
            cardTypeTxt.setTextColor(Color.parseColor("#62c082"));
            cardTypeTxt.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable("#00000000", "#62c082", DensityUtil.dip2px(context, 1), 0));
        }
        cardNoTextview.setText(defaultCard.getCardNo());
        Hospital hospital = HospitalManager.getInstance().getCurrentHospital();
        hospitalNameTextview.setText(hospital.getHospitalName());
        inputLayout.setBackgroundDrawable(GradientDrawableUtil.getBorderGradientDrawable("#ffffff", "#cecece", 10));
    }

    private void loadConfig() {
        // Fetches the hospital's pay platforms and rebuilds mData from them on each callback.
        PrePayPageOperator.loadPayPlatform(context, HospitalManager.getInstance().getCurrentHospital().getHospitalId(), new CallBackInterface<List<PayType>>() {
            @Override
            public void callBack(List<PayType> result) {
                mData.clear();
                // 过滤掉GXYBJS支付方式
                for (PayType pt : result) {
                    // Entries with platform GXYBJS are left out. equals is called on
                    // getPayPlatform, so every entry needs a platform value.
                    if (!pt.getPayPlatform().equals("GXYBJS")) {
                        mData.add(pt);
                    }
                }
                // The first remaining platform is preselected, so submission has a default even if
                // the user never taps the list.
                if (!mData.isEmpty())
                    mData.get(0).setSelected(true);
                LoggorUtil.v(getPageTag(), mData.toString());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    //查询预缴金
    public void loadYjj() {
        // Queries the patient's prepaid balance, and for some hospitals the admission status, then
        // updates the balance text, the confirm button and hasCashAccount.
        final DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();

        if (Arrays.asList(new String[]{"350801", "530000", "350681"}).contains(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
            //查询余额的门诊类型标签要随着列表的选择改变而改变
            String tradeType = tradeTypeNameList.get(Math.min(tradeTypeIndex, tradeTypeNameList.size() - 1));
            if ("住院".equals(tradeType)) {
                categoryTag = "hospital";
            } else {
                categoryTag = "outpatient";
            }
        }

        // categoryTag is sent unchanged for hospitals outside the list above.
        CardPageOperator.getCardBaseInfo(context, defaultCard.getCardNo(), defaultCard.getCardtype(),
                defaultCard.getName(), categoryTag, false, new CallBackInterface<PatientBaseInfo>() {
                    @Override
                    public void callBack(PatientBaseInfo patientBaseInfo) {

                        if (patientBaseInfo != null) {
                            //出院按钮设置灰色不可用
                            if ("350801".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())
                                    && "出院".equals(patientBaseInfo.getSfzy())) {
                                ButtonUtil.setEnable(confirmPayBtn, false);
                                confirmPayBtn.setText("您已经出院");
                            } else if ("530000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())
                                    && !TextUtils.isEmpty(patientBaseInfo.getSfzy())) {
                                ButtonUtil.setEnable(confirmPayBtn, false);
                                confirmPayBtn.setText(patientBaseInfo.getSfzy());
                            } else {
                                ButtonUtil.setEnable(confirmPayBtn, true);
                                confirmPayBtn.setText("确认充值");
                            }
                            // A prepay value that fails to parse, such as null or a non-number,
                            // leaves 0 in place. The finally block always writes the balance with
                            // two decimals, so "12.5" shows as "12.50" and a bad value shows
                            // "0.00".
                            float prepay = 0.0f;
                            try {
                                prepay = Float.parseFloat(patientBaseInfo.getPrepay());
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                repayTextview.setText(String.format("%.02f", prepay));
                            }
                            hasCashAccount = patientBaseInfo.getHasCashAccount();
                        } else {
                            // A null result shows a failure text. Only hospital 350681 also
                            // disables the button; elsewhere the button keeps its current state.
                            repayTextview.setText("获取失败");
                            if ("350681".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                                ButtonUtil.setEnable(confirmPayBtn, false);
                                confirmPayBtn.setText("未找到您的信息");
                            }
                        }
                    }
                });
    }

    private void listener() {
        moneyEdittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system soft keyboard is hidden, and any open custom keypad is closed, before
                // a new keypad is attached to the amount field.
                SoftInputUtil.hideSoftKeyboard(context);
                if (null != keyBoard) {
                    keyBoard.closeKeyBoard();
                }
                keyBoard = new NumberKeyBoard(context, moneyEdittext, new CallBackInterface<Boolean>() {
                    @Override
                    public void callBack(Boolean flag) {
                        // The keypad's confirm key submits only while the button is enabled, so it
                        // obeys the same gating as tapping the button.
                        if (flag && confirmPayBtn.isEnabled()) {
                            submitPrePay();
                        }
                    }

                });
            }
        });

        moneyEdittext.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Keeps the amount to one decimal point and at most two decimals. Each setText here
            // runs this watcher again on the new text, and the last line then mirrors the final
            // text.
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                // A second point removes the last character, so "12.3." becomes "12.3".
                if (CharacterUtil.findPointSize(str) > 1) {
                    str = str.substring(0, str.length() - 1);
                    moneyEdittext.setText(str);
                    showToast("输入的格式错误!");
                } else {
                    final int i = str.indexOf('.');
                    if (i != -1) {
                        // A leading point gets a zero in front, so ".5" becomes "0.5", which the
                        // submit pattern accepts.
                        if (str.charAt(0) == '.') {
                            moneyEdittext.setText("0" + moneyEdittext.getText().toString());
                        } else if (str.length() - 1 > i + 2) {
                            str = str.substring(0, str.length() - 1);
                            moneyEdittext.setText(str);
                            showToast("小数点后面只允许两位");
                        }
                    }
                }
                // Mirrors the final amount into the display text.
                prePayMoneTxt.setText(moneyEdittext.getText().toString() + "");
            }

        });
    }

    private void submitPrePay() {
        MobclickAgent.onEvent(context, "RechargeButton");
        // Checks run in order: cash account active, amount not empty, amount format, amount at
        // least 0.01, platforms loaded, then the WeChat single-hospital rule. Only after all of
        // them is an order requested.
        if (!CharacterUtil.isNullOrEmpty(hasCashAccount) && hasCashAccount.equals("1")) {
            final String money = moneyEdittext.getText().toString();
            if (!CharacterUtil.isNullOrEmpty(money)) {
                // Allows digits with an optional point and up to two decimals, so "12" and "12."
                // pass and ".5" does not.
                Pattern pattern = Pattern.compile("^[0-9]+\\.?[0-9]{0,2}$");
                Matcher decimalMatcher = pattern.matcher(money);
                Pattern pattern2 = Pattern.compile(
                        "/^\\d+$/");
                Matcher integerMatcher = pattern2.matcher(money);
                if (decimalMatcher.matches() || integerMatcher.matches()) {
                    // The amount is rounded half-up to two decimals before the minimum check, so
                    // "0" and "0.00" are rejected while "0.01" passes.
                    BigDecimal amount = new BigDecimal(Float.parseFloat(money)).setScale(2,
                            BigDecimal.ROUND_HALF_UP);
                    if (amount.floatValue() < 0.01f) {
                        showToast("输入的金额要大于0.01");
                    } else {
                        if (!mData.isEmpty()) {
                            // If no entry is flagged as selected, the first platform is used.
                            int index = 0;
                            for (int i = 0; i < mData.size(); i++) {
                                PayType bean = mData.get(i);
                                if (bean.isSelected()) {
                                    index = i;
                                    break;
                                }
                            }
                            final String payPlatform = mData.get(index).getPayPlatform();
                            // Maps the dialog choice to its server code through tradeTypeValue.
                            String tradeType = tradeTypeValue[tradeTypeIndex];
                            // Both WeChat platforms are refused unless the build is
                            // single-hospital. The method then returns without creating an order.
                            if ("WeChatPay".equals(payPlatform) || "CIBWeChatPay".equals(payPlatform)) {
                                // 仅在单院版本下支持
                                if (!GloableConfig.isSingleHospital) {
                                    AppAlertDialog dialog = new AppAlertDialog(context, "该充值方式只能在单医院版本才可使用");
                                    dialog.oneButton("确定", new CallBackInterface<View>() {
                                        @Override
                                        public void callBack(View result) {
                                            dialog.dismiss();
                                        }
                                    });
                                    return;
                                }
                            }
                            // The raw amount text is sent, not the rounded BigDecimal.
                            PrePayPageOperator.addPayOrder(context, money, tradeType, payPlatform, true, new CallBackInterface<JSONObject>() {
                                @Override
                                public void callBack(JSONObject result) {
                                    if (null != result) {
                                        if (result.has("entity")) {
                                            try {
                                                // The entity is tagged with the chosen platform and
                                                // stored under LAST_ORDER before payment starts. An
                                                // exception here means no PayController is built for
                                                // this order.
                                                orderForm = result.getJSONObject("entity");
                                                orderForm.put("payPlatform", payPlatform);
                                                SharedPreferencesUtil.add("LAST_ORDER", orderForm.toString());
                                                // PayController is built on the main thread 150 ms
                                                // later through a post on the button.
                                                // onActivityResult can use it only after that.
                                                confirmPayBtn.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        payController = new PayController(context, orderForm, null);
                                                    }
                                                }, 150);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // A response without "entity" shows the same
                                            // order-failure dialog as a null response.
                                            final AppAlertDialog dialog = new AppAlertDialog(context, "生成充值订单失败");
                                            dialog.oneButton("确定", new CallBackInterface<View>() {
                                                @Override
                                                public void callBack(View result) {
                                                    dialog.dismiss();
                                                }
                                            });
                                        }

                                    } else {
                                        final AppAlertDialog dialog = new AppAlertDialog(context, "生成充值订单失败");
                                        dialog.oneButton("确定", new CallBackInterface<View>() {
                                            @Override
                                            public void callBack(View result) {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            showToast("未获取到该医院支持的支付方式，\n请退出重进!");
                        }
                    }
                } else {
                    showToast("输入的金额格式有误");
                }
            } else {
                showToast("请输入充值金额");
            }
        } else {
            showToast("您的现金账户未激活，请您先去激活");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that carries data and a pay_result other than "cancel" (case ignored)
        // triggers a charge-state check. requestCode and resultCode are not examined, and a null
        // intent does nothing.
        if (data != null) {
            Bundle extras = data.getExtras();
            String result = extras.getString("pay_result");
            if (!result.equalsIgnoreCase("cancel")) {
                if (payController != null) {
                    payController.checkChargeState();
                }
            }
        }
    }
}
