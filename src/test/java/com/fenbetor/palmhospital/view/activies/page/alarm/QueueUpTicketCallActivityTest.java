/*
 * Checks the queue call screen and its reminder distance for user 10001 at 350101. open reads the
 * intent started by the grid's 排队叫号 entry, builds the activity with a controller kept in screen,
 * and waits for two queues at 4 and 3. close pauses, stops and destroys it after each test, so its
 * timer stops. One test picks 距离3人提醒 in the header popup and checks that the server saved
 * waitNumberNotify 3. The other seeds that setting, refreshes, and expects queues at 2 and 3 and a
 * reminder that three people remain.
 */
package com.fenbetor.palmhospital.view.activies.page.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.service.AppBackgroundService;
import com.fenbetor.palmhospital.prescent.service.WallClock;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class QueueUpTicketCallActivityTest extends AlarmTestCase {

    /**
     * Held so close can tear the screen down. It stays null when a test fails before open builds
     * it, which close checks.
     */
    private ActivityController<QueueUpTicketCallActivity> screen;

    /** The waiting list from the home screen; its timer ticks until the screen is closed. */
    private QueueUpTicketCallActivity open() {
        tapEntry(cardHome("350101"), "排队叫号");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QueueUpTicketCallActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the captured intent rather than followed, so the test owns
        // its lifecycle through this controller.
        screen = Robolectric.buildActivity(QueueUpTicketCallActivity.class, intent).setup();
        ListView list = (ListView) screen.get().findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("内科门诊", text(row(list, 0), R.id.label1));
        assertEquals("4", text(row(list, 0), R.id.label3));
        assertEquals("3", text(row(list, 1), R.id.label3));
        return screen.get();
    }

    @After
    public void close() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    private JsonArray settings() {
        return server().section("messages").getAsJsonObject().getAsJsonArray("settings");
    }

    @Test
    public void theRemindSettingIsSavedOnTheServer() {
        QueueUpTicketCallActivity queue = open();
        // The first child of the header's right_layout opens the choice popup, and the
        // application's latest popup window is taken to be it.
        tap(((ViewGroup) queue.getWindow().getDecorView().findViewById(R.id.right_layout)).getChildAt(0));
        PopupWindow choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) choices.getContentView().findViewById(R.id.listview);
        // Item 1 reads 距离3人提醒, so tapping it must store settingValue 3.
        assertEquals("距离3人提醒", list.getAdapter().getItem(1));
        tapRow(list, 1);
        waitFor(() -> "设置成功".equals(lastToast()));
        // Index 0 must be the setting just saved, which holds only while the server's settings
        // start empty in this test.
        JsonObject setting = settings().get(0).getAsJsonObject();
        assertEquals("10001", setting.get("userId").getAsString());
        assertEquals("waitNumberNotify", setting.get("settingCode").getAsString());
        assertEquals("3", setting.get("settingValue").getAsString());
    }

    @Test
    public void aRefreshCallsTheQueuesForwardAndRemindsAtTheChosenDistance() {
        JsonObject setting = new JsonObject();
        setting.addProperty("userId", "10001");
        setting.addProperty("settingCode", "waitNumberNotify");
        setting.addProperty("settingValue", "3");
        // The setting is added before open, so the screen starts with a reminder distance of 3 for
        // user 10001.
        settings().add(setting);
        QueueUpTicketCallActivity queue = open();
        ListView list = (ListView) queue.findViewById(R.id.listview);
        tap(queue.findViewById(R.id.flush_bottom_layout));
        // After the refresh the first queue goes from 4 to 2 and the second stays at 3. The
        // reminder text also gives 3, the chosen distance.
        waitFor(() -> "2".equals(text(row(list, 0), R.id.label3)));
        assertEquals("3", text(row(list, 1), R.id.label3));
        Notification reminder = WallClock.posted(AppBackgroundService.TASK_QUEUE_UP_TICKET_CALL_ID);
        assertEquals("注意：排队提醒：您前面还剩3人", reminder.extras.getString(Notification.EXTRA_TEXT));
    }
}
