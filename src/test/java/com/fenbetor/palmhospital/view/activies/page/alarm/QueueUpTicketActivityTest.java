/*
 * Checks the clinic tickets screen reached from the second message, whose one ticket shows 内科门诊 at
 * position 4. Refreshing the ticket must show 3 and leave the server's Q1 queue at 13. If ticket
 * LR0001 is gone from the server, the refresh must toast 排队记录不存在 and keep 4.
 */
package com.fenbetor.palmhospital.view.activies.page.alarm;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.fenbetor.palmhospital.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import stubserver.HospitalServer;

public class QueueUpTicketActivityTest extends AlarmTestCase {

    /** Today's clinic tickets, opened from the queue message. */
    private ListView tickets() {
        ListView messages = messages();
        row(messages, 1).performClick();
        QueueUpTicketActivity queue = follow(QueueUpTicketActivity.class);
        ListView list = (ListView) queue.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("内科门诊", text(row(list, 0), R.id.msg_description));
        assertEquals("4", text(row(list, 0), R.id.msg_num));
        return list;
    }

    /**
     * The messages section is looked up again on each call, so a removal made through it changes
     * the server state seen by the next request.
     */
    private JsonArray section(String name) {
        return server().section("messages").getAsJsonObject().getAsJsonArray(name);
    }

    @Test
    public void aRefreshedTicketShowsItsNewPosition() {
        ListView list = tickets();
        tap(row(list, 0).findViewById(R.id.flush_layout));
        waitFor(() -> "3".equals(text(row(list, 0), R.id.msg_num)));
        // After one refresh the server's Q1 current must be 13, found with HospitalServer.find
        // over the queues array.
        assertEquals(13, HospitalServer.find(section("queues"), "queueId", "Q1").get("current").getAsInt());
    }

    @Test
    public void aTicketNoLongerKnownIsToldAndKeepsItsPosition() {
        ListView list = tickets();
        JsonObject ticket = HospitalServer.find(section("tickets"), "recordId", "LR0001");
        // find returns the element itself, so remove takes it out of the live tickets array before
        // the refresh is tapped.
        section("tickets").remove(ticket);
        View refresh = row(list, 0).findViewById(R.id.flush_layout);
        tap(refresh);
        waitFor(() -> "排队记录不存在".equals(lastToast()));
        // A failed refresh must leave the shown position at 4, not clear it.
        assertEquals("4", text(row(list, 0), R.id.msg_num));
    }
}
