/*
 * Covers paying fees from a card's prepay, with any rest sent to a payment platform. A 40.00 bill
 * against a 10.00 prepay leaves 30.00 to a platform order; when the platform answers unpaid, both
 * the order and the bill stay unpaid. A booking whose fee the prepay covers is paid with the card
 * password alone, and a wrong password changes nothing. A prepay exactly equal to the fee still
 * goes the password way. The tests change the server's prepay account before home and launch, and
 * wait on balanceRead before tapping confirm.
 */
package com.fenbetor.palmhospital.view.activies.page.prepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;

import stubserver.HospitalServer;

public class RegistrationPayActivityTest extends PayTestCase {

    @Test
    public void theBillBeyondThePrepayGoesToAPlatformAndStaysDueWhenUnpaid() {
        // A prepay of 10.00 against the 40.00 bill leaves 30.00 for the platform, which is the
        // amount the order must carry.
        account("510101", "0000510101").addProperty("prepay", "10.00");
        home("510101", true);
        // baseInfo comes before the bill screen, so the balance requests of both screens are
        // answered from the prepay account.
        baseInfo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementPayActivity.class);
        intent.putExtra("receiveTitle", "门诊缴费");
        SettlementPayActivity bill = launch(SettlementPayActivity.class, intent);
        // Waiting for the button to be enabled gives the bill time to load before its amount is
        // read.
        waitFor(() -> bill.findViewById(R.id.pay_btn).isEnabled());
        assertEquals("￥40.00", text(bill, R.id.need_money_label));
        tap(bill.findViewById(R.id.pay_btn));

        // the fee, the prepay, and the platforms for the rest
        RegistrationPayActivity pay = opened(RegistrationPayActivity.class);
        TextView prepay = (TextView) pay.findViewById(R.id.prepay_tv);
        ListView platforms = (ListView) pay.findViewById(R.id.listview);
        // Two platforms are listed because the prepay does not cover the fee.
        waitFor(() -> prepay.length() > 0 && platforms.getAdapter().getCount() == 2);
        assertEquals("￥40.00", text(pay, R.id.repay_textview));
        assertEquals("￥10.00", prepay.getText().toString());
        assertEquals(View.VISIBLE, platforms.getVisibility());

        // Confirm is tapped with no row chosen; the order below shows which platform was used.
        tap(pay.findViewById(R.id.confirm_pay_btn));
        JsonArray orders = server().section("prepay").getAsJsonObject().getAsJsonArray("orders");
        // The order is written by a request from the app, so the count is polled.
        waitFor(() -> orders.size() == 1);
        JsonObject order = orders.get(0).getAsJsonObject();
        assertEquals("30.00", order.get("money").getAsString());
        assertEquals("AliPay", order.get("payPlatform").getAsString());
        // hospitalCode is checked only for containing the two codes, not for its full value.
        assertTrue(order.get("hospitalCode").getAsString().contains("CF0004,CF0005"));

        // Alipay answers unpaid: no number is taken and the bill stays due
        alipayAnswered();
        // screens() drains the queue of started screens, so this check sees every screen opened
        // since the last call.
        assertFalse(screens().contains(AppointResultActivity.class.getName()));
        assertEquals("0", order.get("state").getAsString());
        // Only the bills of this card are checked; other bills in the section are left alone.
        for (JsonElement e : server().section("settlement").getAsJsonObject().getAsJsonArray("bills")) {
            if ("0000510101".equals(e.getAsJsonObject().get("cardNo").getAsString())) {
                assertFalse(e.getAsJsonObject().get("paid").getAsBoolean());
            }
        }
    }

    @Test
    public void aBookedNumberIsTakenFromASufficientPrepayWithTheCardPassword() {
        // 130000 books first (register screen, then its offer to pay), then pays
        tapRow(list(fromHome(home("130000", true), "预约挂号", AppointmentActivity.class)), 0);
        tapRow(list(follow(AppointDoctorActivity.class)), 0);
        // On the time screen, the tap goes to the text3 view of the first row rather than to the
        // row itself.
        tap(row(list(follow(AppointTimeActivity.class)), 0).findViewById(R.id.text3));
        tap(follow(AppointRegisterActivity.class).findViewById(R.id.confirm_btn));
        // The offer to pay comes as a dialog after booking, and its text carries the 15.00 fee.
        waitFor(() -> dialogText().contains("是否进行预约交费(15.00元)"));
        tap(dialogView(R.id.confirm_btn));

        // the prepay covers the fee: no platform to choose, the card's password takes the number
        RegistrationPayActivity pay = follow(RegistrationPayActivity.class);
        TextView prepay = (TextView) pay.findViewById(R.id.prepay_tv);
        // 100.00 is the account's prepay before the fee is taken.
        waitFor(() -> balanceRead(pay) && "￥100.00".equals(prepay.getText().toString()));
        assertEquals("￥15.00", text(pay, R.id.repay_textview));
        // The platform list is hidden because the 100.00 prepay covers the 15.00 fee.
        assertEquals(View.GONE, pay.findViewById(R.id.listview).getVisibility());
        tap(pay.findViewById(R.id.confirm_pay_btn));
        password("135790");

        assertEquals("恭喜您，预约成功！\n您的排号是:1", text(opened(AppointResultActivity.class), R.id.tv_result));
        // 100.00 minus the 15.00 fee leaves 85.00 on the server.
        assertEquals("85.00", account("130000", "0000130000").get("prepay").getAsString());
        JsonObject booking = HospitalServer.find(server().section("appoint").getAsJsonObject()
                .getAsJsonArray("bookings"), "cardNo", "0000130000");
        // payOrNo 1 marks the booking as paid, and the empty orders list shows that no platform
        // order was made.
        assertEquals("1", booking.get("payOrNo").getAsString());
        assertEquals(0, server().section("prepay").getAsJsonObject().getAsJsonArray("orders").size());
    }

    @Test
    public void aWrongCardPasswordTakesNoNumber() {
        home("130000", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistrationPayActivity.class);
        // The fee is passed in lastPageParam under KFJE, so the screen opens without going through
        // the booking flow.
        intent.putExtra("lastPageParam", new HashMap<String, String>(Collections.singletonMap("KFJE", "15.00")));
        RegistrationPayActivity pay = launch(RegistrationPayActivity.class, intent);
        waitFor(() -> balanceRead(pay));
        tap(pay.findViewById(R.id.confirm_pay_btn));
        // The booking test pays with 135790; this PIN is refused.
        password("123456");

        assertEquals("密码错误,请输入就诊卡密码!", lastToast());
        // idle lets posted work finish before screens() is read, so a result screen started late
        // would still be caught.
        idle();
        assertFalse(screens().contains(AppointResultActivity.class.getName()));
        assertEquals("100.00", account("130000", "0000130000").get("prepay").getAsString());
    }

    @Test
    public void aPrepayEqualToTheFeeCoversItWithoutAPlatform() {
        // The prepay is set to exactly the fee, 0.70, to check the boundary where equal counts as
        // covering.
        account("130000", "0000130000").addProperty("prepay", "0.70");
        home("130000", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistrationPayActivity.class);
        intent.putExtra("lastPageParam", new HashMap<String, String>(Collections.singletonMap("KFJE", "0.70")));
        RegistrationPayActivity pay = launch(RegistrationPayActivity.class, intent);
        waitFor(() -> balanceRead(pay));
        assertEquals("￥0.70", text(pay, R.id.prepay_tv));
        assertEquals(View.GONE, pay.findViewById(R.id.listview).getVisibility());

        // the card's password is asked for, no outside payment is ordered
        tap(pay.findViewById(R.id.confirm_pay_btn));
        // The password keypad shows instead of a platform order being made.
        assertEquals(View.VISIBLE, dialogView(R.id.grid_view).getVisibility());
        assertEquals(0, server().section("prepay").getAsJsonObject().getAsJsonArray("orders").size());
    }

    /**
     * Whether the screen has read the card's balance for paying (it reads it twice, on start and
     * on resume, showing the same text; only the read on start lets the confirm button pay).
     */
    private static boolean balanceRead(RegistrationPayActivity pay) throws ReflectiveOperationException {
        // Reads the private prepayInit flag by reflection, so renaming that field breaks this
        // helper.
        Field read = RegistrationPayActivity.class.getDeclaredField("prepayInit");
        read.setAccessible(true);
        return read.getBoolean(pay);
    }

    /** Types the password on the keypad the screen shows, then confirms. */
    private void password(String pin) {
        GridView keys = (GridView) dialogView(R.id.grid_view);
        // For "135790", split("") gives each digit; joined with spaces and followed by 确认, that is
        // "1 3 5 7 9 0 确认", which splits again into seven keys.
        for (String key : (String.join(" ", pin.split("")) + " 确认").split(" ")) {
            int i = 0;
            // Searches the adapter in order for the key's label. fail stops the test as soon as
            // the index reaches the count, so getItem is never called past the end.
            while (!key.equals(keys.getAdapter().getItem(i))) {
                if (++i == keys.getAdapter().getCount()) {
                    fail("no key " + key);
                }
            }
            // getView with a null convertView builds a fresh view for position i, and the tap goes
            // to that view.
            tap(keys.getAdapter().getView(i, null, keys));
        }
    }
}
