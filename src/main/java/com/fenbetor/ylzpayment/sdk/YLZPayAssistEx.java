package com.fenbetor.ylzpayment.sdk;

import android.app.Activity;
import android.content.Intent;

import com.fenbetor.ylzpayment.sdk.util.SdkConstants;

/**
 * 支付入口.
 */
public class YLZPayAssistEx {

    /**
     * 以订单信息启动支付页, 支付页结束时以 SdkConstants.RESULT_CODE_PAY 交回结果.
     *
     * @param activity    调用方, 在 onActivityResult 中收结果
     * @param payActivity 支付页
     * @param orderInfo   订单信息 (JSON)
     * @param reserved1   保留, 不用
     * @param reserved2   保留, 不用
     * @param reserved3   保留, 不用
     */
    public static void startPayByJAR(Activity activity, Class<?> payActivity, String orderInfo,
                                     String reserved1, String reserved2, String reserved3) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra(SdkConstants.EXTRA_ORDER_INFO, orderInfo);
        activity.startActivityForResult(intent, SdkConstants.REQUEST_CODE_PAY);
    }
}
