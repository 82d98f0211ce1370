package com.fenbetor.palmhospital.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.view.activies.init.HomeActivity;
import com.fenbetor.palmhospital.view.activies.init.HomeActivity2;
import com.fenbetor.palmhospital.view.activies.init.IndexActivity;
import com.fenbetor.palmhospital.view.base.TestBaseApplication;
import com.lyhmobile.util.YHMd5;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.HospitalServer;

/**
 * Base of the screen tests: the app starts as {@link TestBaseApplication} with the server stand-in
 * running from its seed; helpers launch and follow screens, tap views and wait for the server's
 * replies (the NoHttp stand-in answers on worker threads and calls back on the main looper).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestBaseApplication.class)
public abstract class AppTestCase {

    protected HospitalServer server() {
        return HospitalServer.start();
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Opens the screen the app asked for next, as Android would (waiting for it while the app
     * waits for the server; the system's permission requests are passed over).
     */
    protected <T extends Activity> T follow(Class<T> expected) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> {
            while (app.peekNextStartedActivity() != null && app.peekNextStartedActivity().getComponent() == null) {
                app.getNextStartedActivity();
            }
            return app.peekNextStartedActivity() != null;
        });
        Intent intent = app.getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("opened " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return launch(expected, intent);
    }

    /** Runs what is due on the main looper, with the clock moved on a little. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Idles the main looper until the condition holds (server replies come from other threads). */
    protected void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting");
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A finger down and up on the view, for the app's touch listeners, a while after the last tap
     * (TouchFastUtil drops a tap within a second, by the wall clock, of the last one).
     */
    protected void tap(View view) {
        try {
            Field last = TouchFastUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    /** The seed user of stubs/server/data.json, who has a default card at each hospital. */
    protected static final String USER = "13800000001";
    protected static final String PASSWORD = "123456";

    /**
     * A later launch, as a user who chose the hospital before and (when logged in) whose name and
     * password the app keeps: from IndexActivity through the update check, the hospital list and
     * the automatic login to the home screen, which is returned.
     */
    protected Activity home(String hospitalId, boolean loggedIn) {
        SharedPreferencesUtil.add("FIRST_USE_APP", "false");
        SharedPreferencesUtil.add("SELECT_HOSPITAL_ID", hospitalId);
        if (loggedIn) {
            SharedPreferencesUtil.add("user_name", USER);
            SharedPreferencesUtil.add("pass_word", YHMd5.MD5(PASSWORD).toLowerCase());
        }
        launch(IndexActivity.class);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Class<? extends Activity> home = "510101".equals(hospitalId) ? HomeActivity2.class : HomeActivity.class;
        return follow(home);
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
