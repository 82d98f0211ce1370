/*
 * Cancels the first booking on card 350101's record list, confirms it in the dialog and waits for
 * the success toast. It then checks both sides: the list is empty, the schedule S1013 has its
 * number back, and the server's appoint section has no bookings left.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.AppointRecord;

import org.junit.Test;

/** The card's bookings, from the home screen's 我的预约. */
public class AppointRecordActivityTest extends AppointTestCase {

    @Test
    public void cancelABookingAndSeeItGoneWithItsNumberBack() {
        AppointRecordActivity records = fromHome(cardHome("350101"), "我的预约", AppointRecordActivity.class);
        ListView list = list(records);
        assertEquals("张明", ((AppointRecord) list.getAdapter().getItem(0)).getDoctorName());

        tap(row(list, 0).findViewById(R.id.cancle_btn_cd));
        tap(dialogView(R.id.confirm_btn));
        // The toast only appears after the cancel request completes, so the list and server state
        // are checked after it rather than right after the tap.
        waitFor(() -> "取消成功".equals(lastToast()));

        assertEquals(0, list.getAdapter().getCount());
        // The cancelled booking's schedule gets its number back, which brings its remain count to
        // 20.
        assertEquals(20, slot("S1013").get("remain").getAsInt());
        assertTrue(server().section("appoint").getAsJsonObject().getAsJsonArray("bookings").isEmpty());
    }
}
