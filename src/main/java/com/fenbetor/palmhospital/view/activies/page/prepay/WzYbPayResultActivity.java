/*
 * Handles the result of an insurance payment, passed as the "result" int extra: 0 closes the page,
 * 1 or 2 check the order saved under "LAST_ORDER". checkChargeState rebuilds that order JSON and
 * asks PrePayPageOperator.checkOrderState. On success it deletes the saved order and opens
 * PrePaySuccessActivity with the order fields; on failure it opens PrePayFailedActivity, except
 * that outside hospital "350402" a true excuteSettlement(context, false) shows a toast and goes
 * back.
 */
package com.fenbetor.palmhospital.view.activies.page.prepay;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.common.utils.IntentUtil;
import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.operator.PrePayPageOperator;
import com.fenbetor.palmhospital.prescent.operator.SettlementPageOperator;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WzYbPayResultActivity extends BaseActivity {
    @Override
    protected void initView() {
        addHeader(new HeaderViewBar(context, "梧州医保支付结果", R.drawable.back, 0, new CallBackInterface<View>() {
            @Override
            public void callBack(View view) {
                onBackPressed();
            }
        }, null));
        showBodyView(BodyView.CONTENT_VIEW);

        // -1 is used when the extra is absent; any value other than 0, 1 or 2 leaves the page open
        // doing nothing.
        int result = getIntent().getIntExtra("result", -1);
        switch (result) {
            case 0:
                onBackPressed();
                break;
            case 1:
                checkChargeState();
                break;
            case 2:
                checkChargeState();
                break;
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest extras.
        setIntent(intent);
    }

    /**
     * 获取订单状态
     */
    public void checkChargeState() {
        try {
            // A missing saved order becomes the text "null", which is not a JSON object, so
            // JSONObject throws and the catch closes the page.
            final JSONObject orderForm = new JSONObject("" + SharedPreferencesUtil.get("LAST_ORDER"));
            PrePayPageOperator.checkOrderState(context, orderForm, new CallBackInterface<Boolean>() {
                @Override
                public void callBack(Boolean aBoolean) {
                    if (aBoolean) {
                        // The saved order is removed only on success, so a failed check leaves it
                        // stored.
                        SharedPreferencesUtil.delete("LAST_ORDER");
                        if("350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
                            Gson gson = new Gson();
                            Map orderFormMap = gson.fromJson(orderForm.toString(), Map.class);
                            IntentUtil.startActivityWithFinish(context, PrePaySuccessActivity.class, orderFormMap);
                        }else {
                            // excuteSettlement(context, true) is called for its effect; both
                            // branches open the success page with the same order map.
                            if (!SettlementPageOperator.excuteSettlement(context,true)) {
                                Gson gson = new Gson();
                                Map orderFormMap = gson.fromJson(orderForm.toString(), Map.class);
                                IntentUtil.startActivityWithFinish(context, PrePaySuccessActivity.class, orderFormMap);
                            }else {
                                Gson gson = new Gson();
                                Map orderFormMap = gson.fromJson(orderForm.toString(), Map.class);
                                IntentUtil.startActivityWithFinish(context, PrePaySuccessActivity.class, orderFormMap);
                            }
                        }

                    } else {
                        if("350402".equals(HospitalManager.getInstance().getCurrentHospital().getHospitalId())){
                            IntentUtil.startActivityWithFinish(context, PrePayFailedActivity.class,null);
                        }else {
                            // Outside hospital "350402" a failed payment calls
                            // excuteSettlement(context, false); true means toast and back, false
                            // opens the failure page.
                            if(SettlementPageOperator.excuteSettlement(context,false)) {
                                showToast("医保支付失败");
                                onBackPressed();
                            }else {
                                IntentUtil.startActivityWithFinish(context, PrePayFailedActivity.class,null);
                            }
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // An unreadable saved order ends with a toast and a return to the previous page.
            showToast("订单信息获取失败");
            onBackPressed();
        }
    }
}
