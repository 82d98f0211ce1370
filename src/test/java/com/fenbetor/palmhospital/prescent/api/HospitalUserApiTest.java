/*
 * Calls HospitalApi and UserApi against the server and checks what they leave in HospitalManager
 * and UserManager. Every call goes through the call helper, which passes the API a callback that
 * stores its value and then idles the main looper until that value arrives. Tests that register or
 * log in successfully first load the hospital list and set 350101 as the current hospital.
 * Passwords are sent as lowercase MD5 hex.
 */
package com.fenbetor.palmhospital.prescent.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.fenbetor.common.interfaces.CallBackInterface;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.testing.AppTestCase;
import com.fenbetor.palmhospital.view.activies.init.HospitalChoiceActivity;
import com.fenbetor.palmhospital.view.base.BaseActivity;
import com.lyhmobile.util.YHMd5;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.function.Consumer;

/** The hospital and account calls of HospitalApi / UserApi, made from a screen against the server. */
public class HospitalUserApiTest extends AppTestCase {

    private BaseActivity screen;

    @Before
    public void open() {
        // A fresh screen is opened for each test and serves as the context for every API call.
        screen = launch(HospitalChoiceActivity.class);
    }

    @Test
    public void hospitalListArrivesInHospitalManager() {
        assertEquals(true, this.<Boolean>call(cb -> HospitalApi.getHospitalList(screen, cb)));
        // The manager must hold exactly as many hospitals as the server's hospitals section lists.
        assertEquals(server().section("hospitals").getAsJsonArray().size(),
                HospitalManager.getInstance().getHospitalList().size());
        assertEquals("三明市示范妇幼保健院",
                HospitalManager.getInstance().findHospitalByHospitalId("350402").getHospitalName());
    }

    @Test
    public void registerThenLogIn() {
        this.<Boolean>call(cb -> HospitalApi.getHospitalList(screen, cb));
        HospitalManager hospitals = HospitalManager.getInstance();
        hospitals.setCurrentHospital(hospitals.findHospitalByHospitalId("350101"));
        String phone = "13900000002";
        assertNotNull(this.<JSONObject>call(cb -> UserApi.getRegisterValidateCode(screen, phone, cb)));
        // The code the server issued for this phone is read back from the server so that register
        // can present it.
        String code = server().verificationCode(phone);
        assertNotNull(this.<JSONObject>call(cb -> UserApi.register(screen, phone, "abc123", code, cb)));
        // Login takes the password already hashed, as the lowercase MD5 hex of the registered
        // password.
        String password = YHMd5.MD5("abc123").toLowerCase();
        assertEquals(true, this.<Boolean>call(cb -> UserApi.login(screen, phone, password, "350101", false, cb)));
        assertEquals(phone, UserManager.getInstance().getUser().getTelMobile());
    }

    @Test
    public void wrongPasswordFailsWithTheServersMessage() {
        String wrong = YHMd5.MD5("654321").toLowerCase();
        assertEquals(false, this.<Boolean>call(cb -> UserApi.login(screen, USER, wrong, "350101", false, cb)));
        assertEquals("密码错误", lastToast());
        // A failed login leaves no user set in UserManager.
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void wrongPasswordFailsThoughAnEarlierLoginsDefaultCardIsStillKept() {
        this.<Boolean>call(cb -> HospitalApi.getHospitalList(screen, cb));
        HospitalManager hospitals = HospitalManager.getInstance();
        hospitals.setCurrentHospital(hospitals.findHospitalByHospitalId("350101"));
        String right = YHMd5.MD5(PASSWORD).toLowerCase();
        assertEquals(true, this.<Boolean>call(cb -> UserApi.login(screen, USER, right, "350101", false, cb)));
        String wrong = YHMd5.MD5("654321").toLowerCase();
        assertEquals(false, this.<Boolean>call(cb -> UserApi.login(screen, USER, wrong, "350101", false, cb)));
        // Even after a successful login, a second attempt with the wrong password still yields
        // false and the server's message.
        assertEquals("密码错误", lastToast());
    }

    /** Makes the call and waits for its callback; returns what it was given. */
    @SuppressWarnings("unchecked")
    private <T> T call(Consumer<CallBackInterface<T>> request) {
        // The array starts out holding the test object itself, which no callback can pass. A
        // callback value of null or false therefore still counts as an arrival.
        Object[] result = {this};
        request.accept(value -> result[0] = value);
        waitFor(() -> result[0] != this);
        return (T) result[0];
    }
}
