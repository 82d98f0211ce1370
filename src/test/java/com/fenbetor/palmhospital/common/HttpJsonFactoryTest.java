/*
 * Sends HttpJsonFactory requests from a logged-in home screen to the server and records which of
 * the three callback methods fires and with what text. The request helper resets the shared
 * outcome array, starts the request, and then idles the main looper until a callback has written
 * to the array. Each assertion therefore reads the reply to the call just made.
 */
package com.fenbetor.palmhospital.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenbetor.common.interfaces.HttpJsonCallBackInterface;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.testing.AppTestCase;
import com.fenbetor.palmhospital.view.base.BaseActivity;

import org.json.JSONObject;
import org.junit.Test;

public class HttpJsonFactoryTest extends AppTestCase {

    /** What reached the callback: "success", "failed" or "error", then the message or reply. */
    private final String[] outcome = new String[2];

    private void request(BaseActivity activity, String url, JSONObject param, boolean isNormal) {
        // Clearing only the first slot is enough, because waitFor watches that slot and every
        // callback writes both slots together.
        outcome[0] = null;
        HttpJsonFactory.getRequestFactory(activity, url, param, isNormal, false, true, new HttpJsonCallBackInterface() {
            public void success(JSONObject result) {
                outcome[0] = "success";
                outcome[1] = result.toString();
            }

            public void failed(String msg) {
                outcome[0] = "failed";
                outcome[1] = msg;
            }

            public void error(String msg) {
                outcome[0] = "error";
                outcome[1] = msg;
            }

            public void complementRequest(boolean success) {
            }
        }).executeRequest(false);
        waitFor(() -> outcome[0] != null);
    }

    @Test
    public void repliesReachSuccessFailedOrError() throws Exception {
        BaseActivity home = (BaseActivity) home("350101", true);

        // a logged-in call: the server checks the user's headers and reads the body's hospitalId
        request(home, Urls.GET_ABOUT_WE_POST, new JSONObject().put("hospitalId", "350101"), false);
        assertEquals("success", outcome[0]);
        assertTrue(outcome[1], outcome[1].contains("entity"));

        // The server answers this login but refuses the wrong password, so its own message arrives
        // through failed.
        request(home, Urls.LOGIN_INIT_POST_URL, new JSONObject().put("username", USER).put("password", "wrong"), true);
        assertEquals("failed", outcome[0]);
        assertEquals("密码错误", outcome[1]);

        // Port 1 on the loopback address is expected to refuse the connection, so no reply comes
        // back and the outcome is error rather than failed.
        request(home, "http://127.0.0.1:1/rest/none.json", new JSONObject(), true);
        assertEquals("error", outcome[0]);
    }
}
