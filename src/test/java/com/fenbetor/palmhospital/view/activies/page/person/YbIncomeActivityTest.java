/*
 * Checks the insurance income list. Three monthly transfers, dated one, eight and fourteen months
 * back, are stored on the seed user. The screen first shows one row, then two rows after the more
 * link is tapped, and the link is then hidden. Each transfer is dated from the current month, so
 * the offsets hold whatever day the test runs.
 */
package com.fenbetor.palmhospital.view.activies.page.person;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.view.activies.init.AccountTestCase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

public class YbIncomeActivityTest extends AccountTestCase {

    /**
     * Builds one transfer row whose transferDate is the month that lies monthsAgo before now, in
     * yyyyMM form. The amounts are fixed: 70 from the company plus 30 from the person make the 100
     * transfer.
     */
    private static JsonObject transfer(int monthsAgo) {
        Calendar month = Calendar.getInstance();
        // Calendar.add rolls the year over as needed; for example, 14 months back from March gives
        // January of the year before.
        month.add(Calendar.MONTH, -monthsAgo);
        JsonObject row = new JsonObject();
        row.addProperty("idCard", "350102199001011238");
        row.addProperty("transferDate", DateUtil.getDateByFormat(month.getTime(), "yyyyMM"));
        row.addProperty("transferAmount", "100");
        row.addProperty("companyAmount", "70");
        row.addProperty("personAmount", "30");
        return row;
    }

    @Test
    public void sixMonthsThenTwelveOnMore() {
        JsonArray rows = new JsonArray();
        // With a six-month window, only the one-month row falls inside; the twelve-month window
        // adds the eight-month row. The fourteen-month row is outside both windows, which is why
        // the counts are 1 and then 2.
        for (int monthsAgo : new int[]{1, 8, 14}) {
            rows.add(transfer(monthsAgo));
        }
        seedUser().add("ybTransfers", rows);
        // home runs before the launch because the default card passed as the card extra is read
        // from CardManager afterwards.
        home("350101", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YbIncomeActivity.class);
        intent.putExtra("card", CardManager.getInstance().getDefaultCard());
        YbIncomeActivity income = launch(YbIncomeActivity.class, intent);
        ListView list = (ListView) income.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        tap(income.findViewById(R.id.more_record_txt));
        waitFor(() -> list.getAdapter().getCount() == 2);
        // After the twelve-month load, the more link is hidden, so no wider window is offered.
        assertEquals(View.GONE, income.findViewById(R.id.more_record_txt).getVisibility());
    }
}
