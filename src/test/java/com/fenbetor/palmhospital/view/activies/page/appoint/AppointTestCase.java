package com.fenbetor.palmhospital.view.activies.page.appoint;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.fenbetor.palmhospital.testing.AppTestCase;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import stubserver.HospitalServer;

/** Helpers of the appointment screen tests: list rows by their text, the server's slots. */
abstract class AppointTestCase extends AppTestCase {

    /** Clicks the row of the list that shows the text. */
    protected void click(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (withText(row(list, i), text) != null) {
                tapRow(list, i);
                return;
            }
        }
        fail("no row shows " + text);
    }

    /** The screen the app opened last, taken, passing over the home screen's permission requests. */
    protected Intent next() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.peekNextStartedActivity() != null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(app.peekNextStartedActivity().getAction())) {
            app.getNextStartedActivity();
        }
        return app.getNextStartedActivity();
    }

    /** A schedule (time slot) of the server's appointment data. */
    protected JsonObject slot(String scheduleId) {
        return HospitalServer.find(server().section("appoint").getAsJsonObject().getAsJsonArray("schedules"),
                "scheduleId", scheduleId);
    }

    /** Sets a business config of hospital 350101 (before its home screen reads it). */
    protected void config(String code, String value) {
        server().section("configs").getAsJsonObject().getAsJsonObject("350101").addProperty(code, value);
    }

    protected static void assertShows(Activity activity, int id, String part) {
        String text = text(activity, id);
        assertTrue(text + " lacks " + part, text.contains(part));
    }
}
