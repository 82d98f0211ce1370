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
import org.robolectric.shadows.ShadowLog;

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

    /**
     * Waits until the app has handled Alipay's answer (the stand-in answers unpaid, from the pay
     * thread; the app logs the answer under "支付宝" as it handles it).
     */
    protected void alipayAnswered() {
        waitFor(() -> !ShadowLog.getLogsForTag("支付宝").isEmpty());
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
