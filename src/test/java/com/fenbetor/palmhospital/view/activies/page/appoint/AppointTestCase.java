package com.fenbetor.palmhospital.view.activies.page.appoint;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.fenbetor.palmhospital.testing.AppTestCase;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

import stubserver.HospitalServer;

/** Helpers of the appointment screen tests: the home grid, list rows, the server's slots. */
abstract class AppointTestCase extends AppTestCase {

    /** The seed user's home at 350101, logged in, with a usable default card. */
    protected Activity home() {
        Activity home = home("350101", true);
        // the card check (CARD_BUILD_CHECK) belongs to the cards area; the seed card is usable
        CardManager.getInstance().getDefaultCard().setState(true);
        return home;
    }

    /** Taps the home grid entry with that name. */
    protected void open(Activity home, String name) {
        View title = find(home.getWindow().getDecorView(), name);
        while (!(title.getTag() instanceof Integer)) {
            title = (View) title.getParent();
        }
        tap(title);
    }

    /** Taps the view; TouchFastUtil drops a tap within a second of the one before (in any test). */
    @Override
    protected void tap(View view) {
        try {
            Field last = TouchFastUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.tap(view);
    }

    /** The screen's list once it has rows. */
    protected ListView list(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** Row i of the list, as its adapter makes it. */
    protected View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Clicks the row of the list that shows the text. */
    protected void click(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (find(row, text) != null) {
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        fail("no row shows " + text);
    }

    /** Waits for the next screen the app opens, then opens it. */
    protected <T extends Activity> T await(Class<T> cls) {
        waitFor(() -> peek() != null);
        return follow(cls);
    }

    @Override
    protected <T extends Activity> T follow(Class<T> expected) {
        peek();
        return super.follow(expected);
    }

    /** The screen the app opened last, taken. */
    protected Intent next() {
        peek();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screen the app opened last, passing over the home screen's permission requests. */
    private Intent peek() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.peekNextStartedActivity() != null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(app.peekNextStartedActivity().getAction())) {
            app.getNextStartedActivity();
        }
        return app.peekNextStartedActivity();
    }

    /** A schedule (time slot) of the server's appointment data. */
    protected JsonObject slot(String scheduleId) {
        return HospitalServer.find(server().section("appoint").getAsJsonObject().getAsJsonArray("schedules"),
                "scheduleId", scheduleId);
    }

    /** Sets a business config of hospital 350101 (before home() reads it). */
    protected void config(String code, String value) {
        server().section("configs").getAsJsonObject().getAsJsonObject("350101").addProperty(code, value);
    }

    /** The first text view in the tree showing the text, or null. */
    protected static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void assertShows(Activity activity, int id, String part) {
        String text = text(activity, id);
        assertTrue(text + " lacks " + part, text.contains(part));
    }
}
