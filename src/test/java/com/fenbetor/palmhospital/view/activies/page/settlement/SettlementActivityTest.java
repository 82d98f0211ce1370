/*
 * Tests the outpatient payment screen against the server's settlement data for card 0000350101.
 * open() prepares the home and base info, launches SettlementActivity with a receiveTitle extra,
 * and returns once pay_btn is enabled. unpaid() counts that card's bills still marked unpaid in
 * the server's live data, so it reflects what a payment changed. The tests pay in full from
 * prepay, pay an added bill along with the rest, and fall short so that the rest goes to a payment
 * platform. There, Alipay's cancelled answer leaves the bills unpaid and WeChat is refused.
 */
package com.fenbetor.palmhospital.view.activies.page.settlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.activies.page.prepay.PayTestCase;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

public class SettlementActivityTest extends PayTestCase {

    private SettlementActivity open(String hospitalId) {
        home(hospitalId, true);
        baseInfo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementActivity.class);
        intent.putExtra("receiveTitle", "门诊缴费");
        SettlementActivity screen = launch(SettlementActivity.class, intent);
        waitFor(() -> screen.findViewById(R.id.pay_btn).isEnabled());
        return screen;
    }

    /**
     * Bills of another card never count; three open bills of this card give 3, as the
     * short-balance test expects.
     */
    private int unpaid(String cardNo) {
        int n = 0;
        for (JsonElement e : server().section("settlement").getAsJsonObject().getAsJsonArray("bills")) {
            if (e.getAsJsonObject().get("cardNo").getAsString().equals(cardNo) && !e.getAsJsonObject().get("paid").getAsBoolean()) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void prepayCoveringTheBillsSettlesThemAndShowsTheReceipt() {
        SettlementActivity screen = open("350101");
        tap(screen.findViewById(R.id.pay_btn));
        SettlementSuccessActivity receipt = opened(SettlementSuccessActivity.class);
        ListView paid = (ListView) receipt.findViewById(R.id.listview1);
        assertEquals("101.50", ((SettlementSuccessActivity.ItemModel) paid.getAdapter().getItem(0)).getRightLabel());
        assertEquals(0, unpaid("0000350101"));
        // 398.50 plus the 101.50 paid is 500.00, the prepay balance before the payment.
        assertEquals("398.50", account("350101", "0000350101").get("prepay").getAsString());
    }

    @Test
    public void aVisitWhoseIdEndsAnEarlierVisitsIdIsSettledToo() {
        JsonObject bill = new JsonObject();
        bill.addProperty("hospitalId", "350101");
        bill.addProperty("cardNo", "0000350101");
        bill.addProperty("AcsBizId", "10001");
        bill.addProperty("cfxh", "CF0007");
        bill.addProperty("outpatientOffice", "外科");
        bill.addProperty("doctorName", "林涛");
        bill.addProperty("prescriptionName", "伤口换药");
        bill.addProperty("prescriptionPrice", "20.00");
        bill.addProperty("paid", false);
        // The bill is added to the server's bills before open(), so it is there when the screen
        // loads; 500.00 less 101.50 and this bill's 20.00 leaves the 378.50 asserted below.
        server().section("settlement").getAsJsonObject().getAsJsonArray("bills").add(bill);
        tap(open("350101").findViewById(R.id.pay_btn));

        opened(SettlementSuccessActivity.class);
        assertEquals(0, unpaid("0000350101"));
        assertEquals("378.50", account("350101", "0000350101").get("prepay").getAsString());
    }

    @Test
    public void aShortBalanceGoesThroughAPlatformAndEndsUnpaid() {
        // The balance is lowered before open(), so that prepay cannot cover the 101.50.
        account("350101", "0000350101").addProperty("prepay", "10.00");
        SettlementActivity screen = open("350101");
        ListView platforms = (ListView) screen.findViewById(R.id.listview);
        waitFor(() -> platforms.getAdapter() != null && platforms.getAdapter().getCount() > 0);
        View pay = screen.findViewById(R.id.pay_btn);
        tap(pay);
        assertEquals("请选择支付方式", lastToast());

        tapRow(platforms, 0);
        tap(pay);
        JsonArray orders = server().section("prepay").getAsJsonObject().getAsJsonArray("orders");
        waitFor(() -> orders.size() == 1);
        JsonObject order = orders.get(0).getAsJsonObject();
        assertEquals("AliPay", order.get("payPlatform").getAsString());
        // The platform is asked only for the shortfall: 101.50 less the 10.00 in prepay is 91.50.
        assertEquals("91.50", order.get("money").getAsString());
        alipayAnswered();
        // The PayTask shown answers every payment with resultStatus 6001, cancelled, so the order
        // stays at state 0 and the bills and balance are untouched.
        assertEquals("0", order.get("state").getAsString());
        assertEquals(3, unpaid("0000350101"));
        assertEquals("10.00", account("350101", "0000350101").get("prepay").getAsString());
        assertEquals(Collections.emptyList(), screens());

        // WeChat is not installed: its branch refuses before any request is sent
        tapRow(platforms, 2);
        tap(pay);
        // The second order, the dialog and its text can come after the tap returns, so all three
        // are awaited together.
        waitFor(() -> orders.size() == 2 && ShadowDialog.getLatestDialog() != null && dialogText().contains("微信"));
        assertTrue(dialogText().startsWith("手机中微信不存在"));
    }
}
