/*
 * Goes from the logged-in home screen to outpatient settlement, picks a payment platform and pays,
 * then checks the plugin's pay screen. The test checks the order the server received, the total
 * shown and the fee numbers handed to the plugin. It then checks that paying with no method chosen
 * only shows a toast. Choosing the insurance method and paying again asks the user to install the
 * missing app.
 */
package com.belvafen.ybplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.activies.page.prepay.PayTestCase;
import com.fenbetor.palmhospital.view.activies.page.settlement.SettlementActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartPayActivityTest extends PayTestCase {

    @Test
    public void thePayScreenWantsAMethodAndThenOffersTheMissingInsuranceApp() {
        // the bills exceed the balance, so the settlement screen offers its platforms; 医保支付 is GXYBJS
        account("350101", "0000350101").addProperty("prepay", "0.00");
        home("350101", true);
        baseInfo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementActivity.class);
        intent.putExtra("receiveTitle", "门诊缴费");
        SettlementActivity settlement = launch(SettlementActivity.class, intent);
        // The pay button is enabled only after the server's bill reply has been handled, so
        // tapping earlier would do nothing.
        waitFor(() -> settlement.findViewById(R.id.pay_btn).isEnabled());
        tapRow((ListView) settlement.findViewById(R.id.listview), 3);
        tap(settlement.findViewById(R.id.pay_btn));

        // opened skips any screens started before StartPayActivity and launches that one.
        StartPayActivity pay = opened(StartPayActivity.class);
        // The server records what the settlement screen sent under "prepay", so the chosen
        // platform is read from there.
        JsonArray orders = server().section("prepay").getAsJsonObject().getAsJsonArray("orders");
        assertEquals("GXYBJS", orders.get(0).getAsJsonObject().get("payPlatform").getAsString());
        assertEquals("101.50", text(pay, com.belvafen.ybplugin.R.id.total_price));
        // The two outpatient fee numbers reach the plugin joined by a comma, in order.
        assertEquals("MZ3501010001,MZ3501010002", YbPay.getDisanfangBean().getHiFeeNo());

        pay.findViewById(com.belvafen.ybplugin.R.id.pay).performClick();
        // With no method selected, the pay button only shows this toast and opens no dialog.
        assertEquals("请选择一种支付方式", lastToast());

        pay.findViewById(com.belvafen.ybplugin.R.id.relativelayout_yibao).performClick();
        pay.findViewById(com.belvafen.ybplugin.R.id.pay).performClick();
        // After the insurance row is chosen, paying without the app installed shows the install
        // prompt.
        assertTrue(dialogText().contains("您尚未安装一卡通APP，是否立即安装？"));
    }
}
