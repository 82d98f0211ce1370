/*
 * Changes the seed user's password through the settings screen and checks both outcomes. With the
 * right old password, the new password works for a fresh login. With a wrong old password, the
 * server keeps the old hash. changePwd types the same new password into both new-password fields,
 * so those two fields always agree.
 */
package com.fenbetor.palmhospital.view.activies.init;

import static org.junit.Assert.assertEquals;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.lyhmobile.util.YHMd5;

import org.junit.Test;

public class ChangePwdActivityTest extends AccountTestCase {

    private ChangePwdActivity changePwd(String old, String password) {
        tapRow(settings().findViewById(R.id.listview), "修改密码");
        ChangePwdActivity change = follow(ChangePwdActivity.class);
        type(change, R.id.oldpassword_et, old);
        type(change, R.id.password_et, password);
        type(change, R.id.password_et_, password);
        tap(change.findViewById(R.id.confirm_btn));
        return change;
    }

    @Test
    public void changeThenLogInWithTheNewPassword() {
        ChangePwdActivity change = changePwd(PASSWORD, "abc123");
        waitFor(change::isFinishing);
        assertEquals("成功修改密码", lastToast());
        // The in-app login is cleared so that the next login goes through LoginActivity and the
        // server again.
        UserManager.getInstance().clearManager();
        logIn(launch(LoginActivity.class), USER, "abc123");
        opened(HomeActivity.class);
        assertEquals(USER, UserManager.getInstance().getUser().getTelMobile());
    }

    @Test
    public void aWrongOldPasswordIsRefused() {
        changePwd("654321", "abc123");
        assertEquals("旧密码不正确", lastToast());
        assertEquals(YHMd5.MD5(PASSWORD).toLowerCase(),
                server().user("telMobile", USER).get("password").getAsString());
    }
}
