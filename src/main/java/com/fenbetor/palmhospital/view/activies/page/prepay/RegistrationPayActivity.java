/*
 * Pays for a registration or appointment with the default visit card. It shows the fee from the
 * previous page's "KFJE" parameter, loads the card's prepaid balance and the hospital's payment
 * platforms, and on confirm either registers straight from the balance or creates a payment order.
 * initView starts both loads; the balance callback sets prepayInit, which initPay and submitPrePay
 * read before comparing the fee with the balance. For hospital id "130000" a card password check
 * gates takeNumber and the full fee is charged instead of the shortfall. takeNumber merges the
 * previous page's parameters with jsonStr, submits the appointment and opens the result screen.
 */
package com.fenbetor.palmhospital.view.activies.page.prepay;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.fenbetor.common.component.AppAlertDialog;
import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.SoftInputUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.PatientBaseInfo;
import com.fenbetor.palmhospital.bean.PayType;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.prescent.adapter.PayTypeAdapter;
import com.fenbetor.palmhospital.prescent.controller.AppointController;
import com.fenbetor.palmhospital.prescent.controller.PayController;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.custom.MoneyKeyBoard;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.AppointPageOperator;
import com.fenbetor.palmhospital.prescent.operator.CardPageOperator;
import com.fenbetor.palmhospital.prescent.operator.PrePayPageOperator;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointResultActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 挂号支付
 */

public class RegistrationPayActivity extends BaseActivity {
    /**
     * Disabled and relabelled for 150 ms while addPayOrder hands a new order to PayController,
     * then restored.
     */
    @AFWInjectView(id = R.id.confirm_pay_btn)
    private Button confirmPayBtn = null;

    /**
     * Payment platforms from loadPayPlatform; the adapter shows this same list object, so it is
     * refilled in place and the click listener keeps at most one item selected.
     */
    private List<PayType> mData = new ArrayList<PayType>();
    private PayTypeAdapter mAdapter = null;
    /**
     * Card balance parsed from PatientBaseInfo; keeps its previous value (0 at first) when the
     * info is null or the balance text does not parse.
     */
    private double prepay = 0;
    /**
     * Set true by the first card-info callback in initView whether or not the lookup succeeded;
     * until then no balance decision is made.
     */
    private boolean prepayInit = false;//预交金是否初始化

    @AFWInjectView(id = R.id.listview)
    private ListView listview;
    @AFWInjectView(id = R.id.repay_textview)
    private TextView repayTextview;
    @AFWInjectView(id = R.id.pre_pay_mone_txt)
    private TextView prePayMoneTxt;
    @AFWInjectView(id = R.id.prepay_tv)
    private TextView prepayTv;
    @AFWInjectView(id = R.id.tv_pay_type)
    TextView tvPayType;
    @AFWInjectView(id = R.id.name_tv)
    private TextView nameTextview;
    @AFWInjectView(id = R.id.cardno_tv)
    private TextView cardNoTextview;

    /**
     * Fee text from "KFJE", forced to "0" when missing or empty; parsed with Double.parseDouble in
     * initPay, submitPrePay and addPayOrder.
     */
    private String registerMoney;
    /**
     * Extra appointment fields as JSON text from the previous page; sent with the payment order
     * and merged into the appointment parameters in takeNumber.
     */
    private String jsonStr = null;
    /**
     * Text typed on the password keyboard; compared with fpwd by exact string equality.
     */
    private String pwd = "";
    /**
     * Card pin from PatientBaseInfo; stays "" until card info arrives.
     */
    private String fpwd = "";

    /**
     * Created only after an order exists; onActivityResult asks it to check the charge state when
     * the payment screen returns.
     */
    private PayController payController;
    /**
     * Order entity plus its payPlatform; also saved under "LAST_ORDER" in shared preferences,
     * where WzYbPayResultActivity reads it back.
     */
    private JSONObject orderForm;
    /**
     * String parameters passed in the "lastPageParam" extra; stays an empty map when the extra is
     * absent.
     */
    private Map<String, String> lastPageParam = new HashMap<String, String>();

    @Override
    protected void initView() {
        DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();

        // The card's number, type and name drive every lookup below, so without a default card the
        // page shows a toast and goes back without building anything.
        if (defaultCard == null) {
            showToast("请选择一张默认卡");
            onBackPressed();
        } else {

            showBodyView(BodyView.CONTENT_VIEW);
            // The title depends on AppointController.getGhyylx(): "G" gives the registration
            // title, any other value the appointment title.
            addHeader(new HeaderViewBar(context, AppointController.getGhyylx().equals("G") ? "挂号支付" : "预约支付", R.drawable.back, 0, new CallBackInterface<View>() {
                @Override
                public void callBack(View view) {
                    onBackPressed();
                }
            }, null));


            mAdapter = new PayTypeAdapter(context, mData);
            listview.setAdapter(mAdapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Keeps a single selection: tapping row 1 of 3 sets selected to false, true,
                    // false, then redraws.
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).setSelected(position == i);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });

            ButtonUtil.btnEffect(confirmPayBtn, new CallBackInterface<View>() {
                @Override
                public void callBack(View view) {
                    // Repeated quick taps are dropped so one tap starts at most one submission.
                    if (!TouchFastUtil.isFastDoubleClick()) {
                        submitPrePay();
                    }
                }
            });

            initData();
            Serializable serializable = getIntent().getSerializableExtra("lastPageParam");
            if (serializable != null) {
                lastPageParam = (Map<String, String>) serializable;
            }
            // Example: KFJE absent or "" gives temp "0", so registerMoney is "0" and later parses
            // to 0.0.
            String temp = lastPageParam.get("KFJE");
            if (temp == null || (temp + "").length() <= 0) {
                temp = "0";
            }
            registerMoney = temp;
            if (!CharacterUtil.isNullOrEmpty(registerMoney)) {
                // The fee appears both in the amount field and with the currency sign.
                prePayMoneTxt.setText(registerMoney);
                repayTextview.setText("￥" + registerMoney);
            }
            if (lastPageParam.containsKey("jsonStr")) {
                jsonStr = (lastPageParam.get("jsonStr") + "");
            }
            // Platforms are loaded per current hospital; the first one is preselected so
            // addPayOrder has a choice even if the user taps none.
            PrePayPageOperator.loadPayPlatform(context, HospitalManager.getInstance().getCurrentHospital().getHospitalId(), new CallBackInterface<List<PayType>>() {
                @Override
                public void callBack(List<PayType> payTypes) {
                    mData.clear();
                    mData.addAll(payTypes);
                    if (!mData.isEmpty())
                        mData.get(0).setSelected(true);
                    mAdapter.notifyDataSetChanged();
                }
            });
            // Hides the payment list until the balance is known.
            prepayInit = false;
            initPay();
            // Balance lookup; the callback stores the pin and balance, shows "获取失败" when the
            // balance fails to parse, then marks the balance as loaded and recomputes list
            // visibility.
            CardPageOperator.getCardBaseInfo(context, defaultCard.getCardNo(), defaultCard.getCardtype(), defaultCard.getName(), new CallBackInterface<PatientBaseInfo>() {
                @Override
                public void callBack(PatientBaseInfo patientBaseInfo) {
                    if (patientBaseInfo != null) {
                        fpwd = patientBaseInfo.getPin000();
                        try {
                            prepay = Double.parseDouble(patientBaseInfo.getPrepay());
                            prepayTv.setText(String.format("￥%.02f", prepay));
                        } catch (Exception e) {
                            prepayTv.setText("获取失败");
                        }
                    }
                    // Set even when patientBaseInfo is null, in which case decisions use prepay 0.
                    prepayInit = true;
                    initPay();
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs an analytics event on every resume, then refreshes the balance through loadConfig.
        MobclickAgent.onEvent(context, "EnterRecharge"); //进入账户充值界面
        loadConfig();
    }

    /**
     * Fills the name and card number labels from the default card.
     */
    private void initData() {
        DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
        nameTextview.setText(defaultCard.getName());
        cardNoTextview.setText(defaultCard.getCardNo());
    }

    /**
     * 初始化检查预交金
     */
    private void initPay() {
        // Payment choices show only when the balance is known and below the fee: fee 12.00 with
        // balance 5.00 gives 12 > 5, so they appear; balance 20.00 hides them because the balance
        // covers the fee.
        if (prepayInit) {
            if (Double.parseDouble(registerMoney) > prepay) {
                listview.setVisibility(View.VISIBLE);
                tvPayType.setVisibility(View.VISIBLE);
            } else {
                listview.setVisibility(View.GONE);
                tvPayType.setVisibility(View.GONE);
            }
        } else {
            listview.setVisibility(View.GONE);
            tvPayType.setVisibility(View.GONE);
        }
    }

    /**
     * 从就诊卡获取信息
     */
    private void loadConfig() {
        // Only for hospital "130000": repeats the card-info lookup so a balance changed by a
        // payment shows after resume; unlike initView it leaves prepayInit alone.
        if ("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
            DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
            CardPageOperator.getCardBaseInfo(context, defaultCard.getCardNo(), defaultCard.getCardtype(), defaultCard.getName(), new CallBackInterface<PatientBaseInfo>() {
                @Override
                public void callBack(PatientBaseInfo patientBaseInfo) {
                    if (patientBaseInfo != null) {
                        fpwd = patientBaseInfo.getPin000();
                        try {
                            prepay = Double.parseDouble(patientBaseInfo.getPrepay());
                            prepayTv.setText(String.format("￥%.02f", prepay));
                        } catch (Exception e) {
                            prepayTv.setText("获取失败");
                        }
                    }
                    initPay();
                }
            });
        }
    }

    //需要输入密码
    private void inputPwdAndTakeNumber() {
        //隐藏键盘
        SoftInputUtil.hideSoftKeyboard(context);
        // Closes any keyboard left open before opening a new one, so one password keyboard is
        // shown at a time.
        if (keyBoard != null) {
            keyBoard.closeKeyBoard();
        }
        // On confirm the typed text is checked against fpwd: a match registers through takeNumber,
        // a mismatch only shows a toast; cancelling does nothing.
        keyBoard = new MoneyKeyBoard(context, "请输入就诊卡密码", new CallBackInterface<Boolean>() {
            @Override
            public void callBack(Boolean isConfirmed) {
                if (isConfirmed) {
                    pwd = keyBoard.getInputContent();
                    if (fpwd.equals(pwd)) {
                        takeNumber();
                    } else {
                        ToastUtil.showToast(context, "密码错误,请输入就诊卡密码!");
                    }
                }
            }
        });

    }

    /**
     * Current password keyboard; kept so the next call can close it and the confirm callback can
     * read its input.
     */
    private MoneyKeyBoard keyBoard;

    /**
     * Chooses the payment path. Hospital "130000" waits for the balance, then asks for the
     * password when the fee is covered or empty and otherwise creates an order. Other hospitals
     * register directly when the loaded balance covers the fee; otherwise, including while the
     * balance is still loading, they create an order for the difference.
     */
    private void submitPrePay() {
        MobclickAgent.onEvent(context, "RechargeButton");
        if ("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
            //需要判断预交金
            if (prepayInit) {
                if (!CharacterUtil.isNullOrEmpty(registerMoney)) {

                    if (Double.parseDouble(registerMoney) <= prepay) {
                        //需要输入密码
                        inputPwdAndTakeNumber();
                    } else {
                        addPayOrder();
                    }
                } else {
                    //需要输入密码
                    inputPwdAndTakeNumber();
                }
            } else {
                ToastUtil.showToast(this, "正在获取您的预交金，请稍后...");
            }
        } else if (prepayInit && Double.parseDouble(registerMoney) <= prepay) {
            //预交金足够，直接挂号
            takeNumber();
        } else {
            addPayOrder();
        }
    }

    /**
     * 减去预交金额，需要支付的金额
     */
    private void addPayOrder() {
        // An order needs a platform, so nothing is sent until loadPayPlatform has filled the list.
        if (mData.isEmpty()) {
            ToastUtil.showToast(context, "正在获取支付方式，请稍后...");
            return;
        }
        // Falls back to the first platform when none is marked selected.
        int selected = 0;

        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isSelected()) {
                selected = i;
                break;
            }
        }
        final String payPlatform = mData.get(selected).getPayPlatform();

        // The two WeChat platforms are refused outside the single-hospital build; only a dialog is
        // shown and no order is created.
        if (("WeChatPay".equals(payPlatform) || "CIBWeChatPay".equals(payPlatform)) && !GloableConfig.isSingleHospital) {
            final AppAlertDialog dialog = new AppAlertDialog(context, "该充值方式只能在单医院版本才可使用");
            dialog.oneButton("确定", new CallBackInterface<View>() {
                @Override
                public void callBack(View view) {
                    dialog.dismiss();
                }
            });
        } else {
            // Charges the shortfall: fee 25.50 with balance 10.00 gives 15.50, formatted as
            // "15.50"; hospital "130000" instead charges the whole fee.
            double money = Double.parseDouble(registerMoney) - prepay;
            if ("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                money = Double.parseDouble(registerMoney);
            }
            String price = String.format("%.2f", money);

            // Creates the payment order with the amount, platform and jsonStr; the callback
            // receives the server response or null.
            PrePayPageOperator.addPayOrderAddJsonStr(context, price + "", "1", payPlatform, jsonStr, true, new CallBackInterface<JSONObject>() {
                @Override
                public void callBack(JSONObject jsonObject) {
                    if (jsonObject != null) {
                        if (jsonObject.has("entity")) {
                            try {
                                orderForm = jsonObject.getJSONObject("entity");
                                // Adds the platform to the order and persists it as "LAST_ORDER"
                                // so a separate result screen can check it.
                                orderForm.put("payPlatform", payPlatform);
                                SharedPreferencesUtil.add("LAST_ORDER", orderForm.toString());
                                confirmPayBtn.setEnabled(false);
                                confirmPayBtn.setText("正在支付...");
                                confirmPayBtn.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        confirmPayBtn.setText("确认支付");
                                        confirmPayBtn.setEnabled(true);
                                        // When PayController reports success, hospital "130000"
                                        // asks for the card password first; others register
                                        // immediately.
                                        payController = new PayController(context, orderForm, new CallBackInterface<Boolean>() {
                                            @Override
                                            public void callBack(Boolean aBoolean) {
                                                if (aBoolean) {
                                                    if ("130000".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                                                        inputPwdAndTakeNumber();
                                                    } else {
                                                        takeNumber();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }, 150);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A JSON error while preparing the order restores the button so
                                // the user can retry.
                                confirmPayBtn.setText("确认支付");
                                confirmPayBtn.setEnabled(true);
                            }
                        } else {
                            // A response without "entity", like a null response below, is shown as
                            // an order creation failure.
                            final AppAlertDialog dialog = new AppAlertDialog(context, "生成支付订单失败");
                            dialog.oneButton("确定", new CallBackInterface<View>() {
                                @Override
                                public void callBack(View view) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } else {
                        final AppAlertDialog dialog = new AppAlertDialog(context, "生成支付订单失败");
                        dialog.oneButton("确定", new CallBackInterface<View>() {
                            @Override
                            public void callBack(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Builds the appointment request: copies lastPageParam, adds "takeNumber" for type "Y", merges
     * keys parsed from jsonStr (overwriting same-named keys), drops a fixed set of keys including
     * jsonStr itself, and sets step "2".
     */
    private void takeNumber() {
        //挂号操作
        Map<String, Object> lastParamMap = new HashMap<String, Object>();
        lastParamMap.putAll(lastPageParam);
        if ("Y".equals(AppointController.getGhyylx())) {
            lastParamMap.put("takeNumber", "takeNumber");
        }
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(jsonStr)) {
            // Gson reads the JSON into an untyped Map, so JSON numbers arrive as Double values.
            Map map = gson.fromJson(jsonStr, Map.class);
            lastParamMap.putAll(map);
        }
        lastParamMap.remove("jsonStr");
        lastParamMap.remove("xxfgf0");
        lastParamMap.remove("btldy0");
        lastParamMap.remove("xxkzid");
        lastParamMap.remove("qqxxid");
        lastParamMap.remove("photourl");
        lastParamMap.remove("xxlx00");
        lastParamMap.remove("commendTime");
        lastParamMap.remove("xxcxmc");

        lastParamMap.put("step", "2");

        AppointPageOperator.appoint(context, lastParamMap, "" + lastParamMap.get("phone"), new CallBackInterface<JSONObject>() {
            @Override
            public void callBack(JSONObject result) {
                Map<String, java.lang.Object> map = new HashMap<String, java.lang.Object>();
                // Success means any non-null result; if "pdxh00" is missing the JSONException is
                // only logged and the map has no "pdxh".
                map.put("success", result != null);
                if (result != null) {
                    try {
                        map.put("pdxh", result.getString("pdxh00") + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Opens the result page with the success flag and this page is finished.
                IntentUtil.startActivityWithFinish(context, AppointResultActivity.class, map);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 判断支付结果
         */
        if (data != null && !data.getExtras().getString("pay_result").equalsIgnoreCase("cancel")) {
            if (payController != null) {
                payController.checkChargeState();
            }

        }
    }

}
