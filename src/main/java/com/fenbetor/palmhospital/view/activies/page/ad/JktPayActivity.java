/*
 * Lets the user pay a fixed outpatient settlement of 0.01 yuan for the current hospital and
 * default card through a payment SDK, then shows whether the payment went through. initView builds
 * a read-only order summary. The pay button asks the server for an order, keeps its trade number
 * in outTradeNo and hands the order to the SDK's payment screen. When that screen returns,
 * onActivityResult asks the server for the order state by the saved trade number and fills the
 * result area. Each failure path shows the same orange failure icon and text.
 */
package com.fenbetor.palmhospital.view.activies.page.ad;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.common.inject.AFWInjectView;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.common.ButtonUtil;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.prescent.operator.OtherPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;
import com.fenbetor.ylzpayment.sdk.YLZPayAssistEx;
import com.fenbetor.ylzpayment.sdk.ui.PayActivity;
import com.fenbetor.ylzpayment.sdk.util.SdkConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康通支付界面
 */
public class JktPayActivity extends BaseActivity {

    @AFWInjectView(id = R.id.content)
    private TextView content = null;
    @AFWInjectView(id = R.id.pay_btn)
    private Button payBtn = null;
    /**
     * 结果图标
     */
    @AFWInjectView(id = R.id.result_image)
    private ImageView resultImage = null;
    /**
     * 结果
     */
    @AFWInjectView(id = R.id.result_txt)
    private TextView resultTxt = null;

    /**
     * 查询结果
     */
    @AFWInjectView(id = R.id.result_layout)
    private LinearLayout resultLayout = null;

    /**
     * Holds the summary text; it is appended to in initView and then shown in content.
     */
    StringBuffer sb = new StringBuffer();

    /**
     * Written by the order callback and read by onActivityResult; if no order was created it stays
     * empty, so the state check then sends "".
     */
    private String outTradeNo = "";

    @Override
    protected void initView() {
        addHeader(new HeaderViewBar(context, "健康通支付", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                onBackPressed();
            }
        }, null));
        listener();

        // The summary reads the current hospital and the default card, so both must be set before
        // this screen opens.
        DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
        sb.append("\n\n\t医院：\t" + HospitalManager.getInstance().getCurrentHospital().getHospitalName()).append("\n\n")
                .append("\t卡号：\t" + defaultCard.getCardNo()).append("\n\n")
                .append("\t类别：\t" + ("0".equals(defaultCard.getCardtype()) ? "就诊卡" : "医保卡")).append("\n\n")
                .append("\t身份证号：\t" + defaultCard.getIdCard()).append("\n\n")
                .append("\t结算项：\t门诊结算").append("\n\n")
                .append("\t数量：\t1").append("\n\n")
                .append("\t总金额：\t￥0.01");
        content.setText(sb.toString());
        showBodyView(BodyView.CONTENT_VIEW);
    }

    private void listener() {
        ButtonUtil.btnEffect(payBtn, new CallBackInterface<View>() {

            @Override
            public void callBack(View view) {
                // Taps that come too soon after the previous one are ignored, so a double tap
                // requests only one order.
                if (!TouchFastUtil.isFastDoubleClick()) {
                    JSONObject param = new JSONObject();
                    HospitalManager.getInstance().getCurrentHospital();
                    DefaultCard defaultCard = CardManager.getInstance().getDefaultCard();
                    try {
                        param.put("hospitalId", HospitalManager.getInstance().getCurrentHospital().getHospitalId());  //医院ID
                        param.put("cardNo", defaultCard.getCardNo()); //就诊卡卡号
                        param.put("idCard", defaultCard.getIdCard()); //身份证号
                        param.put("name", defaultCard.getName()); //	患者姓名
                        param.put("phone", UserManager.getInstance().getUser().getTelMobile()); //手机号
                        // Amounts are strings in yuan; totalFee equals price times quantity, 0.01
                        // × 1 = 0.01, matching the summary.
                        param.put("totalFee", "0.01"); //交易总金额（单位元）
                        param.put("quantity", "1");//数量:订单交易的商品个数
                        param.put("price", "0.01");//单价（单位元）
                        param.put("subject", "门诊结算");//交易标题或商品名称
                        param.put("body", ""); //交易描述或商品描述

                        OtherPageOperator.getJktPayOrder(context, param, new CallBackInterface<JSONObject>() {
                            @Override
                            public void callBack(JSONObject result) {
                                try {
                                    // The trade number is saved before the SDK starts so the later
                                    // state check can name this order. If the response is null,
                                    // lacks entity or outTradeNo, or the SDK cannot start, the
                                    // failure area is shown and no payment screen opens.
                                    outTradeNo = result.getJSONObject("entity").getString("outTradeNo"); //交易号
                                    YLZPayAssistEx.startPayByJAR(context, PayActivity.class, result.getJSONObject("entity").toString(),
                                            null, null, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    resultLayout.setVisibility(View.VISIBLE);
                                    resultImage.setBackgroundResource(R.drawable.reserve_fail);
                                    resultTxt.setText("支付失败");
                                    resultTxt.setTextColor(Color.parseColor("#EF8122"));
                                }
                            }
                        });

                    } catch (JSONException e) {
                        // A JSON error while building the parameters means no order is requested;
                        // it is only logged.
                        e.printStackTrace();
                    }
                }

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on resultCode, not requestCode; any result code other than the SDK's pay code
        // leaves the screen unchanged.
        switch (resultCode) {
            case SdkConstants.RESULT_CODE_PAY:
                // Without returned data the server is not asked, failure is shown at once and the
                // pay button stays visible.
                if (data != null) {
                    try {
                        JSONObject params = new JSONObject();
                        params.put("outTradeNo", outTradeNo);
                        OtherPageOperator.getJktPayOrderCheck(context, params, new CallBackInterface<JSONObject>() {
                            @Override
                            public void callBack(JSONObject jsonObject) {
                                if (jsonObject != null) {
                                    // A non-null response hides the pay button whatever the state,
                                    // so this screen cannot start a second payment for the order.
                                    payBtn.setVisibility(View.GONE);
                                    try {
                                        // The state text is parsed without regard to case: "true"
                                        // or "TRUE" means paid, while "1", "false" or any other
                                        // text means failure. A missing entity or state throws and
                                        // falls into the failure branch below.
                                        Boolean isPayed = Boolean.parseBoolean(jsonObject.getJSONObject("entity").getString("state"));
                                        if (isPayed) {
                                            resultLayout.setVisibility(View.VISIBLE);
                                            resultImage.setBackgroundResource(R.drawable.reserve_success);
                                            resultTxt.setText("支付成功");
                                            resultTxt.setTextColor(Color.parseColor("#62c082"));
                                        } else {
                                            resultLayout.setVisibility(View.VISIBLE);
                                            resultImage.setBackgroundResource(R.drawable.reserve_fail);
                                            resultTxt.setText("支付失败");
                                            resultTxt.setTextColor(Color.parseColor("#EF8122"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        resultLayout.setVisibility(View.VISIBLE);
                                        resultImage.setBackgroundResource(R.drawable.reserve_fail);
                                        resultTxt.setText("支付失败");
                                        resultTxt.setTextColor(Color.parseColor("#EF8122"));
                                    }
                                } else {
                                    // A null response also counts as failure and hides the pay
                                    // button.
                                    payBtn.setVisibility(View.GONE);
                                    resultLayout.setVisibility(View.VISIBLE);
                                    resultImage.setBackgroundResource(R.drawable.reserve_fail);
                                    resultTxt.setText("支付失败");
                                    resultTxt.setTextColor(Color.parseColor("#EF8122"));
                                }
                            }
                        });
                    } catch (Exception e) {
                        // An error while building the query is only logged, and no result is
                        // shown.
                        e.printStackTrace();
                    }

                } else {
                    resultLayout.setVisibility(View.VISIBLE);
                    resultImage.setBackgroundResource(R.drawable.reserve_fail);
                    resultTxt.setText("支付失败");
                    resultTxt.setTextColor(Color.parseColor("#EF8122"));
                }
                break;
        }

    }
}
