/*
 * Starts payment for an order through one of several SDKs, chosen by the order's payPlatform
 * string, and turns the outcome into a Boolean callback or a success or failure page. The
 * three-argument constructor stores the order and callback and dispatches at once through
 * executeThirdSDK. The one-argument form leaves orderForm and completeCallBack null, for callers
 * that use pay, payWx or checkChargeState directly. Alipay results come back from a worker thread
 * through mHandler, which calls checkChargeState to ask the server for the order state. UnionPay
 * launches go through bankHandler. Wherever an outcome is reported, a null completeCallBack means
 * a page is opened instead.
 */
package com.fenbetor.palmhospital.prescent.controller;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.belvafen.ybplugin.DisanfangBean;
import com.belvafen.ybplugin.YbPay;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.fenbetor.common.component.AppAlertDialog;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.CharacterUtil;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.ToastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.bean.PayResult;
import com.fenbetor.palmhospital.common.LoggorUtil;
import com.fenbetor.palmhospital.config.GloableConfig;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.PrePayPageOperator;
import com.fenbetor.palmhospital.view.activies.page.prepay.PrePayFailedActivity;
import com.fenbetor.palmhospital.view.activies.page.prepay.PrePaySuccessActivity;
import com.fenbetor.palmhospital.view.activies.page.prepay.WzYbPayResultActivity;
import com.fenbetor.palmhospital.view.activies.web.WebContentActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayController {
    /**
     * Both Alipay runnables put this value in msg.what, and mHandler's switch matches it; mHandler
     * ignores any other what value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Reassigned on each WeChat launch (payWx, CIBWeChatPay, WeChatPay) to a client registered
     * with the app id used for that launch.
     */
    private IWXAPI api;
    private BaseActivity context;
    /**
     * Order data from the caller. It is null with the one-argument constructor, and
     * checkChargeState then reloads it from the LAST_ORDER preference.
     */
    private JSONObject orderForm;
    /**
     * Copied from orderForm's payPlatform key with optString. When the key is absent, no branch in
     * executeThirdSDK matches and the final else shows a toast.
     */
    private String payPlatform;
    /**
     * When null, outcomes open PrePaySuccessActivity or PrePayFailedActivity; otherwise the caller
     * receives true or false instead.
     */
    private CallBackInterface<Boolean> completeCallBack;

    /**
     * permitAll lifts StrictMode penalties for the thread this policy is installed on; the
     * three-argument constructor installs it.
     */
    private StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

    /**
     * Leaves orderForm, payPlatform and completeCallBack null, so pay, payWx and checkChargeState
     * are the usable entry points; checkChargeState then falls back to the stored LAST_ORDER.
     */
    public PayController(BaseActivity context) {
        this.context = context;
    }

    /**
     * Dispatches immediately, so the activity must be able to show dialogs and start activities at
     * construction time. A null orderForm throws NullPointerException at the optString call,
     * before the try block.
     */
    public PayController(BaseActivity context, JSONObject orderForm, CallBackInterface<Boolean> completeCallBack) {
        this.context = context;
        this.orderForm = orderForm;
        this.payPlatform = orderForm.optString("payPlatform");
        this.completeCallBack = completeCallBack;
        // Installed before executeThirdSDK so the policy already applies to the SDK calls made on
        // this thread.
        StrictMode.setThreadPolicy(policy);
        // Any exception from the SDK launch, such as a missing JSON key, is printed here and
        // reported as a failure through completeCallBack, or the failure page when it is null.
        try {
            executeThirdSDK();
        } catch (Exception e) {
            e.printStackTrace();
            if (completeCallBack != null) {
                completeCallBack.callBack(false);
            } else {
                IntentUtil.startActivity(context, PrePayFailedActivity.class, null);
            }
        }
    }

    /**
     * Same Alipay flow as in executeThirdSDK, but for a caller-supplied parameter string. No
     * "&amp;" replacement is done here.
     */
    public void pay(final String payParam){
        // payV2 blocks until the user leaves the Alipay UI, so it runs on its own thread. The
        // result map returns through mHandler, which belongs to the thread that built this
        // controller.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(context);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(payParam, true);
                Log.i("msp", result.toString());
                // SDK_PAY_FLAG tells mHandler to parse obj as the payV2 result map.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * Launches WeChat payment from an already-parsed parameter object, with the same steps as the
     * WeChatPay branch of executeThirdSDK. A JSONException from the first appId read propagates to
     * the caller; those raised inside the try become a toast.
     */
    public void payWx(JSONObject json) throws Exception {
        String appId = json.getString("appId");
        // The first app id seen is kept globally and never replaced here; the CIBWeChatPay branch
        // reuses it.
        if(CharacterUtil.isNullOrEmpty(GloableConfig.WEI_XIN_APP_ID)){
            GloableConfig.WEI_XIN_APP_ID = appId;
        }
        api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
        // Compares the installed WeChat's reported API level with a fixed minimum. Below it, a
        // one-button dialog is shown and no request is sent.
        boolean isPaySupported = api
                .getWXAppSupportAPI() >= 570425345;
        if (!isPaySupported) {
            final AppAlertDialog dialog = new AppAlertDialog(context, "手机中微信不存在\n或者微信版本过低\n不支持支付");
            dialog.oneButton("确定", new CallBackInterface<View>() {
                @Override
                public void callBack(View item) {
                    dialog.dismiss();
                }
            });
            return;
        }
        try {
            if (json != null) {
                PayReq req = new PayReq();
                req.appId = json.getString("appId");
                req.partnerId = json.getString("partnerId");
                req.prepayId = json.getString("prepayId");
                req.nonceStr = json.getString("nonceStr");
                req.timeStamp = json.getString("timeStamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                req.extData = "app data"; // optional
                // sendReq only reports whether the request could be handed to WeChat; the payment
                // outcome is not handled in this class.
                boolean isOk = api.sendReq(req);
                if (!isOk) {
                    final AppAlertDialog dialog = new AppAlertDialog(context, "调启微信支付失败");
                    dialog.oneButton("确定", new CallBackInterface<View>() {
                        @Override
                        public void callBack(View item) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                ToastUtil.showToast(context, "返回错误" + json.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "异常：" + e.getMessage());
        }
    }
    /**
     * Branches on payPlatform. Each branch only starts an external flow, and the Alipay branch is
     * the only one whose result comes back into this class. Checked exceptions, such as a missing
     * key, propagate to the constructor's catch.
     */
    public void executeThirdSDK() throws Exception {

        if ("AliPay".equals(payPlatform)) {
            // The parameter string can arrive with its separators escaped as "&amp;". Only that
            // form is turned back into "&" before it goes to PayTask.
            final String payParam = orderForm.getString("payParam").replace("&amp;", "&");
            System.out.println("支付宝:"+payParam);
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(context);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(payParam, true);
                    Log.i("msp", result.toString());
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if ("Unionpay".equals(payPlatform)) {
            // serialNo is used as the UnionPay transaction number; a missing key throws
            // JSONException to the constructor's catch.
            String tn = (String) orderForm.get("serialNo");
            if (tn == null) {
                final AppAlertDialog dialog = new AppAlertDialog(context, "生成银行订单失败");
                dialog.oneButton("确定", new CallBackInterface<View>() {
                    @Override
                    public void callBack(View item) {
                        dialog.dismiss();
                    }
                });
            } else {
                // Sent through bankHandler rather than launched directly, so UnionPay starts on a
                // later turn of the looper that owns bankHandler.
                Message msg = bankHandler.obtainMessage();
                msg.obj = tn;
                bankHandler.sendMessage(msg);
            }
        } else if ("SMXYSFZTC".equals(payPlatform)) {
            // Only the current hospital with this id opens the web page; for any other hospital
            // the branch does nothing and reports no outcome.
            if ("350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())) {
                Map<String, Object> param = new HashMap<String, Object>();
                param.put("title", "兴业支付");
                // userId goes in as the page data, and getMainPage as a string flag, both through
                // the intent parameter map.
                param.put("data", orderForm.getString("userId"));
                param.put("getMainPage", "true");
                IntentUtil.startActivity(context, WebContentActivity.class, param);
            }
        }else if ("CIBWeChatPay".equals(payPlatform)) {
            //动态注册微信appID
            api = WXAPIFactory.createWXAPI(context, GloableConfig.WEI_XIN_APP_ID, false);
            api.registerApp(GloableConfig.WEI_XIN_APP_ID);
            boolean isPaySupported = api
                    .getWXAppSupportAPI() >= 570425345;
            if (!isPaySupported) {
                final AppAlertDialog dialog = new AppAlertDialog(context, "手机中微信不存在\n或者微信版本过低\n不支持支付");
                dialog.oneButton("确定", new CallBackInterface<View>() {
                    @Override
                    public void callBack(View item) {
                        dialog.dismiss();
                    }
                });
                return;
            } else {
                RequestMsg msg = new RequestMsg();
                DecimalFormat df = new DecimalFormat("0.00");
                // money is read as a double and serialNo as the token id; PayPlugin then starts
                // the payment with trade type MainApplication.WX_APP_TYPE.
                msg.setMoney(orderForm.getDouble("money"));
                msg.setTokenId(orderForm.getString("serialNo"));
                msg.setTradeType(MainApplication.WX_APP_TYPE);
                msg.setAppId(GloableConfig.WEI_XIN_APP_ID);
                PayPlugin.unifiedAppPay(context, msg);
            }
        }else if ("WeChatPay".equals(payPlatform)) {
            // payParam holds a JSON string. It is parsed here and then read for the same keys that
            // payWx reads.
            JSONObject json = new JSONObject(orderForm.getString("payParam"));
            String appId = json.getString("appId");
            if(CharacterUtil.isNullOrEmpty(GloableConfig.WEI_XIN_APP_ID)){
                GloableConfig.WEI_XIN_APP_ID = appId;
            }
            api = WXAPIFactory.createWXAPI(context, appId, false);
            api.registerApp(appId);
            boolean isPaySupported = api
                    .getWXAppSupportAPI() >= 570425345;
            if (!isPaySupported) {
                final AppAlertDialog dialog = new AppAlertDialog(context, "手机中微信不存在\n或者微信版本过低\n不支持支付");
                dialog.oneButton("确定", new CallBackInterface<View>() {
                    @Override
                    public void callBack(View item) {
                        dialog.dismiss();
                    }
                });
                return;
            }
            try {
                if (json != null) {
                    PayReq req = new PayReq();
                    req.appId = json.getString("appId");
                    req.partnerId = json.getString("partnerId");
                    req.prepayId = json.getString("prepayId");
                    req.nonceStr = json.getString("nonceStr");
                    req.timeStamp = json.getString("timeStamp");
                    req.packageValue = json.getString("package");
                    req.sign = json.getString("sign");
                    req.extData = "app data"; // optional
                    boolean isOk = api.sendReq(req);
                    if (!isOk) {
                        final AppAlertDialog dialog = new AppAlertDialog(context, "调启微信支付失败");
                        dialog.oneButton("确定", new CallBackInterface<View>() {
                            @Override
                            public void callBack(View item) {
                                dialog.dismiss();
                            }
                        });
                    }
                } else {
                    ToastUtil.showToast(context, "返回错误" + json.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showToast(context, "异常：" + e.getMessage());
            }

        } else if ("GXYBJS".equals(payPlatform)) {
            // payParam is mapped onto DisanfangBean with Gson. The card id, fee number, app name,
            // package and success activity are then filled in, and Sign is called only after all
            // of them are set.
            JSONObject json = new JSONObject(orderForm.getString("payParam"));
            DisanfangBean bean=new Gson().fromJson(json.toString(),DisanfangBean.class);
            // A null default card throws NullPointerException on the next line, which reaches the
            // constructor's catch; otherwise its ID card number becomes the bean's card id.
            DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
            bean.setCardId(defaultCard.getIdCard());
            // JSXX is a stored JSON string whose AcsBizId becomes the fee number; a missing or
            // malformed value throws to the constructor's catch.
            String jsxx = SharedPreferencesUtil.get("JSXX");
            bean.setHiFeeNo(new JSONObject(jsxx).getString("AcsBizId"));
            bean.setAppName(context.getResources().getString(R.string.app_name));
            bean.setPackageName(context.getPackageName());
            // The plugin is given this activity's class name as its success target.
            bean.setSuccessActivity(WzYbPayResultActivity.class.getName());
            bean.Sign();
            LoggorUtil.v("医保入参",new Gson().toJson(bean));
            // Failures inside YbPay.pay are logged and shown as a toast here and do not reach the
            // constructor, so completeCallBack is not called for them.
            try {
                YbPay.pay(context,bean);
            } catch (Exception e) {
                LoggorUtil.i("梧州医保",e.getMessage());
                ToastUtil.showToast(context,"调起梧州医保失败");
            }

        } else {
            // Reached when payPlatform matches no branch, including when the key was absent.
            ToastUtil.showToast(context, "未知的支付方式");
        }
    }

    /**
     * Runs on the looper of the thread that created this controller. It starts UnionPay with the
     * transaction number from msg.obj and the configured GloableConfig.UPPay_MODE.
     */
    private Handler bankHandler = new Handler() {
        public void handleMessage(Message msg) {
            String tn = (String) msg.obj;
            UPPayAssistEx.startPayByJAR(context, PayActivity.class, null, null, tn, GloableConfig.UPPay_MODE);
        }

    };

    /**
     * Receives Alipay results posted from the payment threads and uses resultStatus to choose the
     * next step.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The unchecked cast holds because only the Alipay runnables send
                    // SDK_PAY_FLAG, and each puts the payV2 map in obj.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    LoggorUtil.i("支付宝",msg.obj+"");
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        checkChargeState();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // After the toast, this status is handled like success: the server is
                        // asked for the order state.
                        ToastUtil.showToast(context, "支付结果确认中");
                        checkChargeState();
                    } else {
                        // Every status other than the two above counts as failure without asking
                        // the server.
                        if (completeCallBack != null) {
                            completeCallBack.callBack(false);
                        } else {
                            IntentUtil.startActivity(context, PrePayFailedActivity.class, null);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Asks the server through PrePayPageOperator.checkOrderState whether the order was paid, then
     * reports the answer through completeCallBack or a page. It can be called on its own, because
     * a null orderForm is rebuilt from LAST_ORDER.
     */
    public void checkChargeState() {
        try {
            if (orderForm == null) {
                // A malformed LAST_ORDER string throws JSONException, which is caught below, and
                // then no outcome is reported.
                orderForm = new JSONObject(SharedPreferencesUtil.get("LAST_ORDER"));
            }
            PrePayPageOperator.checkOrderState(context, orderForm, new CallBackInterface<Boolean>() {
                @Override
                public void callBack(Boolean result) {
                    if (result) {
                        // The saved order is removed only on success; after a failure it stays
                        // stored for a later check.
                        SharedPreferencesUtil.delete("LAST_ORDER");
                        if (completeCallBack == null) {
                            Gson gson = new Gson();
                            // Converts the order to a plain map so each of its fields is passed as
                            // a parameter to the success page.
                            Map orderFormMap = gson.fromJson(orderForm.toString(), Map.class);
                            IntentUtil.startActivity(context, PrePaySuccessActivity.class, orderFormMap);
                        } else {
                            completeCallBack.callBack(true);
                        }
                    } else {
                        if (completeCallBack == null) {
                            IntentUtil.startActivity(context, PrePayFailedActivity.class, null);
                        } else {
                            completeCallBack.callBack(false);
                        }
                    }
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

}
