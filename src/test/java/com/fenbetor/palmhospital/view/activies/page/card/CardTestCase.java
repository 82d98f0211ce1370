package com.fenbetor.palmhospital.view.activies.page.card;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenbetor.common.utils.TouchFastUtil;
import com.fenbetor.palmhospital.testing.AppTestCase;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import stubserver.HospitalServer;

/** Helpers of the card screen tests. */
public abstract class CardTestCase extends AppTestCase {

    /** A person with a patient file at 350101 (stubs/server/data.json, cards.patients). */
    protected static final String LI_NAME = "李四";
    protected static final String LI_ID = "350102198805121235";
    protected static final String LI_CARD = "0000350102";

    /**
     * A tap as a user makes it, a while after the last one: the app ignores taps within a second
     * of the previous one (TouchFastUtil, whose clock the tests' screens share).
     */
    protected void press(View view) {
        try {
            Field last = TouchFastUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        tap(view);
    }

    /** A view of the dialog shown last. */
    protected View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits until the app opens a screen of that class and returns its intent (a permission
     * request the home screen makes meanwhile is passed over).
     */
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

    /** Opens the screen of that class that the app asked for, as Android would. */
    protected <T extends Activity> T open(Class<T> cls) {
        return launch(cls, started(cls));
    }

    /** The seed user's health card row of the server with that number, or null. */
    protected JsonObject healthCard(String cardNo) {
        return HospitalServer.find(server().section("cards").getAsJsonObject().getAsJsonArray("healthCards"),
                "cardNo", cardNo);
    }
}
