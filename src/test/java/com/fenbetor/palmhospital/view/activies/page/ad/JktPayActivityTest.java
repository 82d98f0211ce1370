/*
 * Checks the 健康通 pay screen. It must show a total of ￥0.01. Its pay button must start the payment
 * SDK's PayActivity for a result, with order JSON whose fee, two card types and outTradeNo match
 * the order the server stored for 510101. A cancel result is then fed back, and the screen must
 * show 支付失败 while the stored order's state becomes false.
 */
package com.fenbetor.palmhospital.view.activies.page.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.activies.page.prepay.PayTestCase;
import com.fenbetor.ylzpayment.sdk.ui.PayActivity;
import com.fenbetor.ylzpayment.sdk.util.SdkConstants;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class JktPayActivityTest extends PayTestCase {

    @Test
    public void theOrderGoesToTheSdkPayScreenAndBackingOutUnpaidShowsFailure() throws Exception {
        home("510101", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JktPayActivity.class);
        intent.putExtra("receiveTitle", "健康通");
        JktPayActivity screen = launch(JktPayActivity.class, intent);
        // endsWith is used because the content holds other lines before the total. The tab and the
        // ￥ sign must match exactly.
        assertTrue(text(screen, R.id.content).endsWith("总金额：\t￥0.01"));
        tap(screen.findViewById(R.id.pay_btn));

        ShadowActivity.IntentForResult pay = forResult(screen, PayActivity.class);
        JSONObject order = new JSONObject(pay.intent.getStringExtra(SdkConstants.EXTRA_ORDER_INFO));
        assertEquals("0.01", order.getString("totalFee"));
        assertEquals(2, order.getJSONArray("cardTypes").length());
        // The order is read at index 0 of the server's jkt orders, so the pay tap must be the only
        // thing in this test that creates an order.
        JsonObject stored = server().section("jkt").getAsJsonObject().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(order.getString("outTradeNo"), stored.get("outTradeNo").getAsString());
        assertEquals("510101", stored.get("hospitalId").getAsString());

        // the SDK's pay screen, left with its back key, answers cancel (unpaid)
        shadowOf(screen).receiveResult(pay.intent, SdkConstants.RESULT_CODE_PAY,
                new Intent().putExtra(SdkConstants.EXTRA_PAY_RESULT, "cancel"));
        // pay.intent names the startActivityForResult call being answered. RESULT_CODE_PAY goes in
        // as the result code, with the pay result extra set to cancel.
        TextView result = (TextView) screen.findViewById(R.id.result_txt);
        waitFor(() -> result.isShown());
        assertEquals("支付失败", result.getText().toString());
        // stored is the same JsonObject read before the result, so this reads the state the server
        // wrote on it after the cancel.
        assertEquals("false", stored.get("state").getAsString());
    }
}
