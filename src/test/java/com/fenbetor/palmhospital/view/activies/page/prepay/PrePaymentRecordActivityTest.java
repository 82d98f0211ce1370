/*
 * Checks the list of a card's prepay top-ups. Three records are added to the server: two for the
 * default card, dated now and three months back, and one for another card. The screen shows only
 * this month's record of the default card. topUp dates each record from the current time, so the
 * test holds on any day it runs.
 */
package com.fenbetor.palmhospital.view.activies.page.prepay;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.PrePayRecord;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PrePaymentRecordActivityTest extends PayTestCase {

    /**
     * Adds one record dated monthsAgo months before now, in yyyy-MM-dd HH:mm:ss form. Hospital,
     * balance and platform are the same for every record, so only the card, the date and the money
     * tell the records apart.
     */
    private void topUp(String cardNo, int monthsAgo, String money) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -monthsAgo);
        JsonObject r = new JsonObject();
        r.addProperty("hospitalId", "350101");
        r.addProperty("cardNo", cardNo);
        r.addProperty("hospitalName", "福州示范医院");
        r.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(day.getTime()));
        r.addProperty("money", money);
        r.addProperty("balance", "200.00");
        r.addProperty("payPlatform", "AliPay");
        server().section("prepay").getAsJsonObject().getAsJsonArray("records").add(r);
    }

    @Test
    public void theCardsTopUpsAreListedByMonth() {
        // home runs first because the default card passed to the screen is read from CardManager
        // afterwards.
        home("350101", true);
        topUp("0000350101", 0, "100.00");
        topUp("0000350101", 3, "50.00");
        // This record belongs to another card and must not be listed.
        topUp("0000359999", 0, "20.00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrePaymentRecordActivity.class);
        intent.putExtra("card", CardManager.getInstance().getDefaultCard());
        PrePaymentRecordActivity screen = launch(PrePaymentRecordActivity.class, intent);
        ListView list = (ListView) screen.findViewById(R.id.listview);
        // One row is expected: the three-month-old record falls outside the month shown, and the
        // other card's record is filtered out.
        waitFor(() -> list.getAdapter().getCount() == 1);

        // this month's top-up of the card only; with one this month, no other month is pointed at
        assertEquals("100.00", ((PrePayRecord) list.getAdapter().getItem(0)).getMoney());
        // total_textview counts the records shown, here 1.
        assertEquals("1", text(screen, R.id.total_textview));
        assertEquals(View.GONE, screen.findViewById(R.id.rlyt_recent).getVisibility());
    }
}
