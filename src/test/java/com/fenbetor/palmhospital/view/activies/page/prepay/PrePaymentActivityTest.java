/*
 * Exercises the prepay top-up screen: the checks it makes before ordering a top-up, and a top-up
 * whose card payment fails. open() reaches the screen after home and baseInfo have prepared the
 * card and its balance call, then waits until both the platform list and the balance are filled.
 * Server state is read and changed through account(), so a change made there is seen on the
 * screen's next load. The failure test types the amount on the app's keypad, lets the screen order
 * the payment, and then feeds a failed pay result back to the screen.
 */
package com.fenbetor.palmhospital.view.activies.page.prepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class PrePaymentActivityTest extends PayTestCase {

    /**
     * baseInfo() has to run before the launch, so the balance request the screen makes at start
     * gets an answer.
     */
    private PrePaymentActivity open() {
        home("350101", true);
        baseInfo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrePaymentActivity.class);
        intent.putExtra("receiveTitle", "预交金充值");
        intent.putExtra("categoryTag", "outpatient");
        PrePaymentActivity screen = launch(PrePaymentActivity.class, intent);
        ListView platforms = (ListView) screen.findViewById(R.id.listview);
        // Both conditions are needed because the platform list can be filled before the balance
        // text arrives.
        waitFor(() -> platforms.getAdapter().getCount() > 0
                && !"".equals(text(screen, R.id.repay_textview)));
        return screen;
    }

    /** Types on the app's number keypad, which opens on a tap of the amount field. */
    private void keypad(Activity screen, int... keys) {
        screen.findViewById(R.id.money_edittext).performClick();
        // The keypad is a dialog, and the first GridView found in its decor view holds the keys.
        GridView grid = (GridView) first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof GridView);
        for (int key : keys) {
            // Each key is clicked by position; the position is passed as both the item position
            // and the id.
            grid.performItemClick(null, key, key);
        }
        // idle() lets the main looper run what the clicks posted before the caller reads the
        // results.
        idle();
    }

    @Test
    public void refusesAMissingOrBadAmountAnInactiveAccountAndWeChat() {
        // The account is marked inactive before open(), so the screen's first balance load already
        // sees it.
        account("350101", "0000350101").addProperty("hasCashAccount", "0");
        PrePaymentActivity screen = open();
        Button confirm = (Button) screen.findViewById(R.id.confirm_pay_btn);
        EditText money = (EditText) screen.findViewById(R.id.money_edittext);
        money.setText("10");
        tap(confirm);
        assertEquals("您的现金账户未激活，请您先去激活", lastToast());

        account("350101", "0000350101").addProperty("hasCashAccount", "1");
        TextView balance = (TextView) screen.findViewById(R.id.repay_textview);
        // The balance text is cleared and loadYjj is called again, so the screen rereads the
        // account that is now active. The text coming back shows that the reload has finished.
        balance.setText("");
        screen.loadYjj();
        waitFor(() -> balance.length() > 0);
        money.setText("");
        tap(confirm);
        assertEquals("请输入充值金额", lastToast());
        // The letter O in place of a zero makes the amount impossible to parse.
        money.setText("1O");
        tap(confirm);
        assertEquals("输入的金额格式有误", lastToast());
        // 0.00 parses as a number but is refused by the lower bound.
        money.setText("0.00");
        tap(confirm);
        assertEquals("输入的金额要大于0.01", lastToast());

        // The platform at row 2 is refused with a dialog, and no order reaches the server's prepay
        // orders.
        tapRow((ListView) screen.findViewById(R.id.listview), 2);
        money.setText("10");
        tap(confirm);
        assertTrue(dialogText().startsWith("该充值方式只能在单医院版本才可使用"));
        assertEquals(0, server().section("prepay").getAsJsonObject().getAsJsonArray("orders").size());
    }

    @Test
    public void aTopUpThatIsNotPaidEndsOnTheFailurePageWithTheBalanceUnchanged() {
        PrePaymentActivity screen = open();
        tapRow((ListView) screen.findViewById(R.id.listview), 1);
        // The three keypad positions type the amount; the order asserted below carries 50.
        keypad(screen, 5, 13, 15);
        JsonArray orders = server().section("prepay").getAsJsonObject().getAsJsonArray("orders");
        // forResult waits until the screen has started the pay screen for a result; by then, the
        // order is on the server.
        ShadowActivity.IntentForResult pay = forResult(screen, com.unionpay.uppay.PayActivity.class);
        JsonObject order = orders.get(0).getAsJsonObject();
        assertEquals("50", order.get("money").getAsString());
        assertEquals("Unionpay", order.get("payPlatform").getAsString());

        // the UnionPay pay screen answers that the card payment failed
        shadowOf(screen).receiveResult(pay.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "fail"));
        // A "fail" pay_result sends the app to the failure page.
        PrePayFailedActivity failed = opened(PrePayFailedActivity.class);
        assertEquals("抱歉,预交金充值失败!", text(failed, R.id.tv_fail));
        assertEquals("订单未支付", lastToast());
        // State 0 on the order and the unchanged 500.00 balance show that the failed payment
        // changed nothing on the server.
        assertEquals("0", order.get("state").getAsString());
        assertEquals("500.00", account("350101", "0000350101").get("prepay").getAsString());
    }
}
