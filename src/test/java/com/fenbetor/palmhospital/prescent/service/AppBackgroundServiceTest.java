/*
 * Checks how AppBackgroundService handles push messages and timed tasks, with WallClock supplying
 * the local time and the minute ticks. Pushes go straight to the message handler that the push SDK
 * holds once the service has started, so startService must come before any push. When a home
 * screen is up, an evaluate push opens DialogStyleActivity. With no screen, the push becomes a
 * notification that opens that screen, and a push with no type becomes a plain notification.
 */
package com.fenbetor.palmhospital.prescent.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.widget.Button;

import com.fenbetor.common.utils.DateUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Task;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.testing.AppTestCase;
import com.fenbetor.palmhospital.view.activies.page.tip.DialogStyleActivity;
import com.google.gson.JsonElement;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;

public class AppBackgroundServiceTest extends AppTestCase {

    @Rule
    public final WallClock clock = new WallClock();

    /** A message as the push SDK hands it to the handler the service set. */
    private static void push(String type) {
        UMessage message = new UMessage();
        message.ticker = "就诊评价";
        message.title = "就诊评价";
        message.text = "请对本次就诊进行评价";
        // A null type produces a message with no extras at all, and the test expects that message
        // under NORMAL_ID.
        message.extra = type == null ? null : Collections.singletonMap("type", type);
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getMessageHandler()
                .dealWithNotificationMessage(RuntimeEnvironment.getApplication(), message);
    }

    @Test
    public void aPushOfTypeEvaluateOpensThePrompt() {
        home("350101", false);
        WallClock.startService();
        push("evaluate");
        DialogStyleActivity prompt = follow(DialogStyleActivity.class);
        assertEquals("去评价", ((Button) prompt.findViewById(R.id.commit_btn)).getText().toString());
        // Shown as a prompt, the evaluate push posts no notification under its own id.
        assertNull(WallClock.posted(AppBackgroundService.TASK_EVALUACTION_ID));
    }

    @Test
    public void withNoScreenShownPushesAreNotifications() {
        WallClock.startService();
        push("evaluate");
        Notification evaluate = WallClock.posted(AppBackgroundService.TASK_EVALUACTION_ID);
        assertEquals(DialogStyleActivity.class.getName(),
                shadowOf(evaluate.contentIntent).getSavedIntent().getComponent().getClassName());
        push(null);
        assertEquals("请对本次就诊进行评价",
                WallClock.posted(AppBackgroundService.NORMAL_ID).extras.getString(Notification.EXTRA_TEXT));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aDailyTaskFiresEveryDayAndAnExactOneOnce() {
        WallClock.startService();
        // The loop's assertions rely on the flag: the task built with false fires at 08:00 on both
        // passes, and the one built with true fires only on the first pass.
        AppBackgroundService.addTask(new Task("08:00", AppBackgroundService.TASK_MEDICAL, false, "用药提醒", "用药提醒", "慢性胃炎"));
        // The clock is set to 09:30 first so that the one-off task's timestamp carries today's
        // date and that minute.
        clock.set("09:30");
        String at = DateUtil.getDateByFormat(new Date(), "yyyy-MM-dd HH:mm:ss");
        AppBackgroundService.addTask(new Task(at, AppBackgroundService.TASK_MESSAGE, true, "消息", "消息", "取药提醒"));

        for (int day = 0; day < 2; day++) {
            // WallClock.set takes its date from the real clock, so both passes land on the same
            // minutes again, and the one-off task must stay silent the second time.
            clock.tickAt("08:00");
            assertNotNull(WallClock.posted(AppBackgroundService.TASK_MEDICAL_ID));
            clock.tickAt("09:30");
            assertEquals(day == 0, WallClock.posted(AppBackgroundService.TASK_MESSAGE_ID) != null);
            // Clearing the notifications makes the next pass's posted checks see only what that
            // pass shows.
            WallClock.notifications().cancelAll();
        }
    }

    @Test
    public void theDeviceTokenIsReportedWhenLoggedIn() {
        home("350101", true);
        WallClock.startService();
        // The token report arrives asynchronously, so the test waits until the seed user's server
        // record carries it.
        waitFor(() -> server().user("telMobile", USER).has("deviceToken"));
        JsonElement token = server().user("telMobile", USER).get("deviceToken");
        assertEquals(UserManager.getInstance().getDeviceToken(), token.getAsString());
    }
}
