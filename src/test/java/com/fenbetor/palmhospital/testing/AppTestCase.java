package com.fenbetor.palmhospital.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.DefaultCard;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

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

    /** Waits for the app to start a screen of that class, passing over any others, and returns its intent. */
    protected Intent started(Class<? extends Activity> cls) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent next; found[0] == null && (next = app.getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Opens the screen of that class once the app has started it, passing over any other screens. */
    protected <T extends Activity> T opened(Class<T> cls) {
        return launch(cls, started(cls));
    }

    /** Runs what is due on the main looper, with the clock moved on a little. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Idles the main looper until the condition holds (server replies come from other threads). */
    protected void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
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

    /** A finger down and up on the view, for the app's touch listeners, as a new touch. */
    protected void tap(View view) {
        newTouch();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    /** Taps row i of a list (its item click listener), as a new touch. */
    protected void tapRow(AdapterView<?> list, int i) {
        newTouch();
        list.performItemClick(row(list, i), i, i);
        idle();
    }

    /** Forgets TouchFastUtil's last tap (it drops a tap within a second, by the wall clock, of the last one). */
    private static void newTouch() {
        try {
            Field last = TouchFastUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
        Class<? extends Activity> home = "510101".equals(hospitalId) ? HomeActivity2.class : HomeActivity.class;
        return follow(home);
    }

    /** The seed user's home, logged in, its default card checked usable (as CardApi.buildCheck records it). */
    protected Activity cardHome(String hospitalId) {
        Activity home = home(hospitalId, true);
        DefaultCard card = CardManager.getInstance().getDefaultCard();
        card.setHasCheck(true);
        card.setState(true);
        return home;
    }

    /** The home grid's cell of a function (the view tagged with its index), or null. */
    protected static View entry(Activity home, String name) {
        View cell = first(home.getWindow().getDecorView(),
                v -> v.getId() == R.id.menu_title && name.contentEquals(((TextView) v).getText()));
        while (cell != null && !(cell.getTag() instanceof Integer)) {
            cell = cell.getParent() instanceof View ? (View) cell.getParent() : null;
        }
        return cell;
    }

    /** Taps the home grid's entry of a function. */
    protected void tapEntry(Activity home, String name) {
        View cell = entry(home, name);
        assertNotNull("no home entry " + name, cell);
        tap(cell);
    }

    /** Taps the home grid's entry of a function and opens the screen it starts. */
    protected <T extends Activity> T fromHome(Activity home, String name, Class<T> screen) {
        tapEntry(home, name);
        return follow(screen);
    }

    /** The first view under root (root included), reached through visible views, that matches, or null. */
    protected static View first(View root, Predicate<View> match) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = first(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first visible text view under root showing the text, or null. */
    protected static TextView withText(View root, String text) {
        return (TextView) first(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Row i of a list, as its adapter makes it. */
    protected static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The screen's list (R.id.listview) once it has rows. */
    protected ListView list(Activity activity) {
        return list(activity, R.id.listview);
    }

    /** The screen's list of that id once it has rows. */
    protected ListView list(Activity activity, int id) {
        ListView list = (ListView) activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** A view of the dialog shown last. */
    protected static View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
