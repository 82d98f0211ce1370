package com.fenbetor.palmhospital.view.activies.page.prepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointDoctorActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointRegisterActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointResultActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointTimeActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointmentActivity;
import com.fenbetor.palmhospital.view.activies.page.settlement.SettlementPayActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;

import stubserver.HospitalServer;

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

    @Test
    public void aBookedNumberIsTakenFromASufficientPrepayWithTheCardPassword() {
        // 130000 books first (register screen, then its offer to pay), then pays
        tapFunction(home("130000", true), "预约挂号");
        firstRow(follow(AppointmentActivity.class));
        firstRow(follow(AppointDoctorActivity.class));
        ListView times = list(follow(AppointTimeActivity.class));
        tap(times.getAdapter().getView(0, null, times).findViewById(R.id.text3));
        tap(follow(AppointRegisterActivity.class).findViewById(R.id.confirm_btn));
        waitFor(() -> dialogText().contains("是否进行预约交费(15.00元)"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));

        // the prepay covers the fee: no platform to choose, the card's password takes the number
        RegistrationPayActivity pay = follow(RegistrationPayActivity.class);
        TextView prepay = (TextView) pay.findViewById(R.id.prepay_tv);
        waitFor(() -> balanceRead(pay) && "￥100.00".equals(prepay.getText().toString()));
        assertEquals("￥15.00", ((TextView) pay.findViewById(R.id.repay_textview)).getText().toString());
        assertEquals(View.GONE, pay.findViewById(R.id.listview).getVisibility());
        tap(pay.findViewById(R.id.confirm_pay_btn));
        password("135790");

        TextView result = (TextView) next(AppointResultActivity.class).findViewById(R.id.tv_result);
        assertEquals("恭喜您，预约成功！\n您的排号是:1", result.getText().toString());
        assertEquals("85.00", account("130000", "0000130000").get("prepay").getAsString());
        JsonObject booking = HospitalServer.find(server().section("appoint").getAsJsonObject()
                .getAsJsonArray("bookings"), "cardNo", "0000130000");
        assertEquals("1", booking.get("payOrNo").getAsString());
        assertEquals(0, server().section("prepay").getAsJsonObject().getAsJsonArray("orders").size());
    }

    @Test
    public void aWrongCardPasswordTakesNoNumber() {
        home("130000", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistrationPayActivity.class);
        intent.putExtra("lastPageParam", new HashMap<String, String>(Collections.singletonMap("KFJE", "15.00")));
        RegistrationPayActivity pay = launch(RegistrationPayActivity.class, intent);
        waitFor(() -> balanceRead(pay));
        tap(pay.findViewById(R.id.confirm_pay_btn));
        password("123456");

        assertEquals("密码错误,请输入就诊卡密码!", lastToast());
        idle();
        assertFalse(screens().contains(AppointResultActivity.class.getName()));
        assertEquals("100.00", account("130000", "0000130000").get("prepay").getAsString());
    }

    /**
     * Whether the screen has read the card's balance for paying (it reads it twice, on start and
     * on resume, showing the same text; only the read on start lets the confirm button pay).
     */
    private static boolean balanceRead(RegistrationPayActivity pay) throws ReflectiveOperationException {
        Field read = RegistrationPayActivity.class.getDeclaredField("prepayInit");
        read.setAccessible(true);
        return read.getBoolean(pay);
    }

    /** The screen's list once it has rows. */
    private ListView list(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private void firstRow(Activity activity) {
        ListView list = list(activity);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
    }

    /** Types the password on the keypad the screen shows, then confirms. */
    private void password(String pin) {
        GridView keys = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_view);
        for (String key : (String.join(" ", pin.split("")) + " 确认").split(" ")) {
            int i = 0;
            while (!key.equals(keys.getAdapter().getItem(i))) {
                if (++i == keys.getAdapter().getCount()) {
                    fail("no key " + key);
                }
            }
            tap(keys.getAdapter().getView(i, null, keys));
        }
    }
}
