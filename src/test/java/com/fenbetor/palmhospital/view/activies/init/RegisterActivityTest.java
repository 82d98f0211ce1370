/*
 * Drives registration from the login screen's register_tv link. A phone asks for a code, and the
 * confirm button is awaited enabled before the code is typed. The first test checks that the new
 * user is logged in at HomeActivity and that the server stores the password as the lower-case MD5
 * of abc123. The second checks that USER, already registered, is refused a code, and that a wrong
 * code is refused while the server keeps the code it issued.
 */
package com.fenbetor.palmhospital.view.activies.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.lyhmobile.util.YHMd5;

import org.junit.Test;

public class RegisterActivityTest extends AccountTestCase {

    /**
     * PHONE differs from USER, which the second test shows is already registered, so PHONE can
     * still be asked a code for.
     */
    private static final String PHONE = "13900000002";

    @Test
    public void registerThenLoggedIn() {
        LoginActivity login = (LoginActivity) profileOrLogin(false);
        tap(login.findViewById(R.id.register_tv));
        RegisterActivity register = follow(RegisterActivity.class);
        type(register, R.id.phoneNumReg, PHONE);
        tap(register.findViewById(R.id.getValidationNum));
        // The confirm button becoming enabled is taken as the sign that the code request
        // succeeded, and only then is the server's code for PHONE read.
        waitFor(() -> register.findViewById(R.id.regester_confirm_btn).isEnabled());
        type(register, R.id.validationNumEdt, server().verificationCode(PHONE));
        type(register, R.id.passwordReg, "abc123");
        tap(register.findViewById(R.id.regester_confirm_btn));
        opened(HomeActivity.class);
        assertEquals(PHONE, UserManager.getInstance().getUser().getTelMobile());
        // The stored password must be the MD5 of abc123 in lower case, so the comparison
        // lowercases YHMd5's result before matching the server's value.
        assertEquals(YHMd5.MD5("abc123").toLowerCase(),
                server().user("telMobile", PHONE).get("password").getAsString());
    }

    @Test
    public void aWrongCodeIsRefused() {
        tap(((LoginActivity) profileOrLogin(false)).findViewById(R.id.register_tv));
        RegisterActivity register = follow(RegisterActivity.class);
        type(register, R.id.phoneNumReg, USER);
        tap(register.findViewById(R.id.getValidationNum));
        // USER's refusal is awaited before the phone field is retyped, so that the second request
        // is sent only after the first has been answered.
        waitFor(() -> "该手机号已注册".equals(lastToast()));
        type(register, R.id.phoneNumReg, PHONE);
        tap(register.findViewById(R.id.getValidationNum));
        waitFor(() -> register.findViewById(R.id.regester_confirm_btn).isEnabled());
        type(register, R.id.validationNumEdt, "000000");
        type(register, R.id.passwordReg, "abc123");
        tap(register.findViewById(R.id.regester_confirm_btn));
        waitFor(() -> "验证码错误".equals(lastToast()));
        // The server must still hold a code for PHONE after the wrong one, so a failed try does
        // not discard it.
        assertNotNull(server().verificationCode(PHONE));
    }
}
