/*
 * Tests the payment record screen. record() adds a 61.5 charge to the server's records, dated a
 * given number of months back. The test seeds two charges for the default card two months back and
 * one for another card this month. It then launches the screen with the default card and checks
 * the month gallery's counts and the list for the chosen month.
 */
package com.fenbetor.palmhospital.view.activies.page.settlement;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Gallery;
import android.widget.ListView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DateGrid;
import com.fenbetor.palmhospital.bean.SettlementRecord;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.view.activies.page.prepay.PayTestCase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SettlementRecordActivityTest extends PayTestCase {

    private void record(String cardNo, int monthsAgo, String office) {
        Calendar day = Calendar.getInstance();
        // Calendar clamps the day: a day of the month past the end of the earlier month becomes
        // its last day, so the record stays in that month.
        day.add(Calendar.MONTH, -monthsAgo);
        JsonObject r = new JsonObject();
        r.addProperty("hospitalId", "350101");
        r.addProperty("cardNo", cardNo);
        r.addProperty("chargeDate", new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
        r.addProperty("doctorName", "王建国");
        r.addProperty("outpatientOfficeName", office);
        r.addProperty("totalCharge", "61.5");
        server().section("settlement").getAsJsonObject().getAsJsonArray("records").add(r);
    }

    @Test
    public void theCardsChargesAreListedByMonth() {
        home("350101", true);
        record("0000350101", 2, "内科");
        record("0000350101", 2, "眼科");
        record("0000359999", 0, "外科");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettlementRecordActivity.class);
        intent.putExtra("card", CardManager.getInstance().getDefaultCard());
        SettlementRecordActivity screen = launch(SettlementRecordActivity.class, intent);
        Gallery months = (Gallery) screen.findViewById(R.id.gallery);
        ListView list = (ListView) screen.findViewById(R.id.listview);
        // The gallery holds this month at position 5 with earlier months before it, so two months
        // back is 5 − 2 = 3.
        waitFor(() -> ((DateGrid) months.getItemAtPosition(3)).getAmount() == 2);

        // this month has none of the card's charges; two months back has both
        assertEquals(0, list.getAdapter().getCount());
        // The other card's charge this month is not counted, so this month's count is 0.
        assertEquals(0, ((DateGrid) months.getItemAtPosition(5)).getAmount());
        months.setSelection(3);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("内科", ((SettlementRecord) list.getAdapter().getItem(0)).getOutpatientOfficeName());
        assertEquals("2", text(screen, R.id.total_textview));
    }
}
