package com.fenbetor.palmhospital.view.activies.page.prepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointResultActivity;
import com.fenbetor.palmhospital.view.activies.page.settlement.SettlementPayActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RegistrationPayActivityTest extends PayTestCase {

    @Test
    public void theBillBeyondThePrepayGoesToAPlatformAndStaysDueWhenUnpaid() {
        account("510101", "0000510101").addProperty("prepay", "10.00");
        home("510101", true);
        baseInfo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementPayActivity.class);
        intent.putExtra("receiveTitle", "门诊缴费");
        SettlementPayActivity bill = launch(SettlementPayActivity.class, intent);
        waitFor(() -> bill.findViewById(R.id.pay_btn).isEnabled());
        assertEquals("￥40.00", ((TextView) bill.findViewById(R.id.need_money_label)).getText().toString());
        tap(bill.findViewById(R.id.pay_btn));

        // the fee, the prepay, and the platforms for the rest
        RegistrationPayActivity pay = next(RegistrationPayActivity.class);
        TextView prepay = (TextView) pay.findViewById(R.id.prepay_tv);
        ListView platforms = (ListView) pay.findViewById(R.id.listview);
        waitFor(() -> prepay.length() > 0 && platforms.getAdapter().getCount() == 2);
        assertEquals("￥40.00", ((TextView) pay.findViewById(R.id.repay_textview)).getText().toString());
        assertEquals("￥10.00", prepay.getText().toString());
        assertEquals(View.VISIBLE, platforms.getVisibility());

        tapLater(pay.findViewById(R.id.confirm_pay_btn));
        JsonArray orders = server().section("prepay").getAsJsonObject().getAsJsonArray("orders");
        waitFor(() -> orders.size() == 1);
        JsonObject order = orders.get(0).getAsJsonObject();
        assertEquals("30.00", order.get("money").getAsString());
        assertEquals("AliPay", order.get("payPlatform").getAsString());
        assertTrue(order.get("hospitalCode").getAsString().contains("CF0004,CF0005"));

        // Alipay answers unpaid: no number is taken and the bill stays due
        for (int i = 0; i < 20; i++) {
            idle();
        }
        assertFalse(screens().contains(AppointResultActivity.class.getName()));
        assertEquals("0", order.get("state").getAsString());
        for (JsonElement e : server().section("settlement").getAsJsonObject().getAsJsonArray("bills")) {
            if ("0000510101".equals(e.getAsJsonObject().get("cardNo").getAsString())) {
                assertFalse(e.getAsJsonObject().get("paid").getAsBoolean());
            }
        }
    }
}
