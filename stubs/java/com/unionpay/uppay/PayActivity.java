// Stand-in for the UnionPay SDK's pay screen (com.unionpay.uppay), a billing service that is not
// rebuilt: it finishes at once with the result the real one gives when the user backs out,
// pay_result "cancel". The manifest must declare it, as with the real one.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("pay_result", "cancel"));
        finish();
    }
}
