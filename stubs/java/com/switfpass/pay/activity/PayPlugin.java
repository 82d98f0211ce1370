// Stand-in for the SwiftPass SDK's pay screen (com.switfpass.pay.activity), a billing service
// that is not rebuilt: unifiedAppPay starts it for a result, and it finishes at once with the
// answer of a user who backed out, pay_result "cancel". The manifest must declare it.
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin extends Activity {

    private static final int PAY_REQUEST_CODE = 11;

    public static void unifiedAppPay(Activity activity, RequestMsg msg) {
        activity.startActivityForResult(new Intent(activity, PayPlugin.class).putExtra("requestMsg", msg),
                PAY_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}
