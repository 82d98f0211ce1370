/*
 * Drives password recovery from the login screen's forgetpwd link through the SMS code and the ID
 * check to ResetPasswordActivity. Both tests begin with askCode. It types the USER phone, asks for
 * a code, waits for the fill_msg prompt to gain text, then types the code that the server holds
 * for USER. The first test checks the prompt, resets the password to abc123 and logs in with it.
 * The second checks that an ID number of no card holder is refused with a toast.
 */
package com.fenbetor.palmhospital.view.activies.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.manager.UserManager;

import org.junit.Test;

public class ForgetPwdActivityTest extends AccountTestCase {

    /** From the login screen: phone, SMS code; returns the screen asking for the holder's ID. */
    private ForgetPwdActivity askCode() {
        tap(((LoginActivity) profileOrLogin(false)).findViewById(R.id.forgetpwd));
        ForgetPwdActivity forget = follow(ForgetPwdActivity.class);
        type(forget, R.id.reset_phone_et, USER);
        tap(forget.findViewById(R.id.getValidate_btn));
        TextView msg = (TextView) forget.findViewById(R.id.fill_msg);
        // Waiting for fill_msg to gain text sets the order of steps: the server's code for USER is
        // read only after the code request has been answered.
        waitFor(() -> msg.getText().length() > 0);
        type(forget, R.id.validate_num_et, server().verificationCode(USER));
        return forget;
    }

    @Test
    public void recoverThenLogInWithTheNewPassword() {
        ForgetPwdActivity forget = askCode();
        // The prompt lists the card tail numbers whose holder's ID will be accepted, so the ID
        // typed next must belong to one of those holders.
        assertEquals("为了您的信息安全，请填写健康卡尾号为0101、0402、0000,其中之一持有人的身份证号码。", text(forget, R.id.fill_msg));
        type(forget, R.id.idcard_num_et, "350102199001011238");
        tap(forget.findViewById(R.id.confirm_btn));
        ResetPasswordActivity reset = opened(ResetPasswordActivity.class);
        type(reset, R.id.password_et, "abc123");
        type(reset, R.id.password_et_, "abc123");
        tap(reset.findViewById(R.id.confirm_btn));
        LoginActivity login = opened(LoginActivity.class);
        // The toast is read after LoginActivity opens, so the reset screen must have toasted its
        // success before it gave way to login.
        assertEquals("密码重置成功", lastToast());
        logIn(login, USER, "abc123");
        opened(HomeActivity.class);
        assertEquals(USER, UserManager.getInstance().getUser().getTelMobile());
    }

    @Test
    public void anIdNumberOfNoHolderIsRefused() {
        ForgetPwdActivity forget = askCode();
        type(forget, R.id.idcard_num_et, "11010519491231002X");
        tap(forget.findViewById(R.id.confirm_btn));
        // The refusal comes back from the server, so the toast is polled for rather than asserted
        // at once.
        waitFor(() -> "身份证号码与持卡人不符".equals(lastToast()));
        // The server still holds a code for USER after the refusal, so a refused ID does not use
        // the code up.
        assertNotNull(server().verificationCode(USER));
    }
}
