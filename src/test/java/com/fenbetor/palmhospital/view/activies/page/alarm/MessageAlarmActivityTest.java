/*
 * Checks the message list that messages() loads with five items, and where its rows lead. Loading
 * more must raise the count to seven with an Arrearage message last. Row 0 must open
 * TestreportActivity titled 检验报告单, and row 2 must open SettlementActivity titled 门诊结算. opened
 * reads the next activity the application started, without launching it.
 */
package com.fenbetor.palmhospital.view.activies.page.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.fenbetor.palmhospital.bean.MessageAlarm;
import com.fenbetor.palmhospital.view.activies.page.report.TestreportActivity;
import com.fenbetor.palmhospital.view.activies.page.settlement.SettlementActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MessageAlarmActivityTest extends AlarmTestCase {

    @Test
    public void theMessagesPageAndAReportOpensTheLabReports() {
        ListView list = messages();
        ((SwipeToLoadLayout) list.getParent()).setLoadingMore(true);
        // Loading more on the parent SwipeToLoadLayout fetches the next page. Five rows plus two
        // more gives seven, and item 6 is the last one.
        waitFor(() -> list.getAdapter().getCount() == 7);
        assertEquals("Arrearage", ((MessageAlarm) list.getAdapter().getItem(6)).getMessageType());

        row(list, 0).performClick();
        // Each test clicks a single row, so the next started intent is the one that row's click
        // produced.
        Intent reports = opened();
        assertEquals(TestreportActivity.class.getName(), reports.getComponent().getClassName());
        assertEquals("检验报告单", reports.getStringExtra("receiveTitle"));
    }

    @Test
    public void anArrearageOpensTheSettlement() {
        ListView list = messages();
        row(list, 2).performClick();
        Intent settlement = opened();
        assertEquals(SettlementActivity.class.getName(), settlement.getComponent().getClassName());
        assertEquals("门诊结算", settlement.getStringExtra("receiveTitle"));
    }

    private static Intent opened() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
