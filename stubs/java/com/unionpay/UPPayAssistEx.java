// Stand-in for the UnionPay SDK's UPPayAssistEx (com.unionpay), a billing service that is not
// rebuilt: it starts the given pay activity for a result, and the stand-in PayActivity answers
// at once that the user cancelled.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    private static final int PAY_REQUEST_CODE = 10;

    public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId,
                                     String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, PAY_REQUEST_CODE);
    }
}
