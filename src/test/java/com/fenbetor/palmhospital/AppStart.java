package com.fenbetor.palmhospital;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.view.activies.init.BaseHomeActivity;
import com.fenbetor.palmhospital.view.activies.init.HospitalChoiceActivity;
import com.fenbetor.palmhospital.view.activies.init.WelcomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;

import stubserver.HospitalServer;

/**
 * The start (README, "Start"): the app as Android starts it, under Robolectric, with the real
 * BaseApplication of the manifest and the hospital API server stand-in. It launches the LAUNCHER
 * activity, opens each screen the app asks for, and prints every screen it reaches with its visible
 * text, up to the home screen. Where a screen waits for the user, it does what a user would: it
 * pages through the welcome pages and taps the last one, and picks the first hospital of the list.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** The report; what the app writes to the console itself goes to target/app-start.log. */
    private static PrintStream report;

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void logApart() throws IOException {
        report = System.out;
        PrintStream log = new PrintStream(new FileOutputStream("target/app-start.log"), true, "UTF-8");
        System.setOut(log);
        System.setErr(log);
    }

    @AfterClass
    public static void logBack() {
        System.setOut(report);
        System.setErr(report);
    }

    @Test
    public void start() throws Exception {
        HospitalServer.start();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (!(screen instanceof BaseHomeActivity)) {
            if (intent == null) {
                if (!actAsUser(screen)) {
                    break;
                }
            } else if (intent.getComponent() == null) {
                // not a screen of the app: Android's own (the permission request)
                report.println("  (Android: " + intent.getAction() + ")");
            } else {
                screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                intent = settle();
                print(screen);
                continue;
            }
            intent = settle();
        }
    }

    /** Does on a screen that waits for the user what a user would; false if there is nothing to do. */
    private boolean actAsUser(Activity screen) throws InterruptedException {
        if (screen instanceof WelcomeActivity) {
            ViewPager pager = find(screen.getWindow().getDecorView(), ViewPager.class);
            int pages = pager.getAdapter().getCount();
            for (int page = 0; page < pages; page++) {
                pager.setCurrentItem(page, false);
                shadowOf(Looper.getMainLooper()).idle();
                report.println("  (page " + (page + 1) + " of " + pages + ")");
            }
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).hasOnClickListeners()) {
                    report.println("  tap the last page");
                    return pager.getChildAt(i).performClick();
                }
            }
        } else if (screen instanceof HospitalChoiceActivity) {
            ListView list = find(screen.getWindow().getDecorView(), ListView.class);
            report.println("  tap the first hospital");
            return list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        }
        return false;
    }

    /**
     * Runs the main looper until the app opens another screen (returned), or until it has been
     * quiet for two seconds: nothing due on the main looper and no request of the app under way.
     */
    private Intent settle() throws InterruptedException {
        long quiet = System.currentTimeMillis();
        for (long end = quiet + 60000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
            if (busy()) {
                quiet = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quiet > 2000) {
                break;
            }
        }
        return null;
    }

    /** True while a reply waits on the main looper or a request runs (the NoHttp stand-in's threads). */
    private static boolean busy() {
        if (!shadowOf(Looper.getMainLooper()).isIdle()) {
            return true;
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("NoHttp-request".equals(thread.getName()) && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    private static void print(Activity screen) {
        report.println("== " + screen.getClass().getSimpleName());
        texts(screen.getWindow().getDecorView());
    }

    private static void texts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            report.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
