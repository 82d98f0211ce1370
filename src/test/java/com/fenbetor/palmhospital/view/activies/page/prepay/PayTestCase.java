package com.fenbetor.palmhospital.view.activies.page.prepay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.testing.AppTestCase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import stubserver.HospitalServer;

/** Base of the payment tests: the card's prepay account as the server keeps it, and the screens opened. */
public abstract class PayTestCase extends AppTestCase {

    /** The card's prepay account (section prepay of the server's state). */
    protected JsonObject account(String hospitalId, String cardNo) {
        for (JsonElement e : server().section("prepay").getAsJsonObject().getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("hospitalId").getAsString().equals(hospitalId) && a.get("cardNo").getAsString().equals(cardNo)) {
                return a;
            }
        }
        throw new AssertionError("no prepay account for " + cardNo);
    }

    /** A tap after a second's pause: the app ignores a tap within a second (by the wall clock) of the last one. */
    protected void tapLater(View view) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        tap(view);
    }

    /** The intent of the next screen of that class the app opens (others opened before it are passed over). */
    protected Intent opened(Class<? extends Activity> cls) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i = app.getNextStartedActivity(); i != null && found[0] == null; i = app.getNextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The request of the screen of that class the activity started for a result. */
    protected ShadowActivity.IntentForResult forResult(Activity activity, Class<? extends Activity> cls) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            for (ShadowActivity.IntentForResult i = shadowOf(activity).getNextStartedActivityForResult();
                 i != null && found[0] == null; i = shadowOf(activity).getNextStartedActivityForResult()) {
                if (i.intent.getComponent() != null && i.intent.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The screens of this app opened since the last look, by class name. */
    protected List<String> screens() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        List<String> names = new ArrayList<String>();
        for (Intent i = app.getNextStartedActivity(); i != null; i = app.getNextStartedActivity()) {
            if (i.getComponent() != null) {
                names.add(i.getComponent().getClassName());
            }
        }
        return names;
    }

    /** Opens the screen of that class the app asked for, as Android would. */
    protected <T extends Activity> T next(Class<T> cls) {
        return launch(cls, opened(cls));
    }

    /** Taps the home screen's grid entry of that function (a second after any tap before). */
    protected void tapFunction(Activity home, String name) {
        View cell = text(home.getWindow().getDecorView(), name);
        while (!(cell.getTag() instanceof Integer)) {
            cell = (View) cell.getParent();
        }
        tapLater(cell);
    }

    /** The shown text view with that text, or null. */
    protected static TextView text(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the dialog shown last, joined by new lines. */
    protected String dialogText() {
        StringBuilder text = new StringBuilder();
        texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void texts(View view, StringBuilder text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * The screens read the card's balance from Urls.PATIENT_BASEINFO, which the cards area serves
     * (CardEndpoints). Where this build's server has no such call yet, it answers here as it is to
     * answer: with the card's prepay account (prepay, hasCashAccount) that settlement and top-up
     * use (PrePayEndpoints).
     */
    protected void baseInfo() {
        final HospitalServer s = server();
        String path = Urls.PATIENT_BASEINFO.substring(Urls.PATIENT_BASEINFO.indexOf("rest/"));
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://" + HospitalServer.HOST + ":"
                    + HospitalServer.PORT + "/" + path).openConnection(Proxy.NO_PROXY);
            int status = c.getResponseCode();
            c.disconnect();
            if (status != 404) {
                return;
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        s.on(path, r -> {
            s.caller(r);
            JsonObject entity = account(r.str("hospitalId"), r.str("cardNo")).deepCopy();
            entity.addProperty("name", r.str("name"));
            return HospitalServer.ok(entity);
        });
    }
}
