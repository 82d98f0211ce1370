/*
 * Checks the login screen. USER with PASSWORD must reach HomeActivity with that user in
 * UserManager. Each malformed phone or password must get its own toast and log no one in. A wrong
 * password must be refused by the server, and no user may be set afterwards.
 */
package com.fenbetor.palmhospital.view.activies.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fenbetor.palmhospital.prescent.manager.UserManager;

import org.junit.Test;

public class LoginActivityTest extends AccountTestCase {

    @Test
    public void logInReachesHomeLoggedIn() {
        LoginActivity login = (LoginActivity) profileOrLogin(false);
        logIn(login, USER, PASSWORD);
        opened(HomeActivity.class);
        assertEquals(USER, UserManager.getInstance().getUser().getTelMobile());
    }

    @Test
    public void checksRefuseBeforeAsking() {
        LoginActivity login = (LoginActivity) profileOrLogin(false);
        // Each case is phone, password and expected toast. All cases run in order on the same
        // screen, and afterwards no user may be set, so no input may get as far as a login. For
        // example, "1380000" is too short and must toast the format error.
        String[][] cases = {
                {"", PASSWORD, "手机号码不能为空！"},
                {"1380000", PASSWORD, "手机号码格式不正确！"},
                {"23800000001", PASSWORD, "手机号码输入有误！"},
                {USER, "", "密码不能为空！"},
                {USER, "12345", "密码长度至少要6位！"},
                {USER, "abc!12", "密码中不能包含字符或汉字"},
        };
        for (String[] c : cases) {
            logIn(login, c[0], c[1]);
            // These toasts are asserted at once, without waiting, because the checks must refuse
            // before any request is sent.
            assertEquals(c[2], lastToast());
        }
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void wrongPasswordIsRefusedByTheServer() {
        LoginActivity login = (LoginActivity) profileOrLogin(false);
        logIn(login, USER, "654321");
        // The refusal comes from the server's reply, so the toast is polled for, unlike the local
        // checks.
        waitFor(() -> "密码错误".equals(lastToast()));
        assertNull(UserManager.getInstance().getUser());
    }
}
