/*
 * Checks the profile screen of a logged-in user. With only a phone number, it shows the masked
 * phone and the unverified label. After a real-name profile and an insured card are put on the
 * server, it shows the name, the masked id number, the area and the insurance balance.
 */
package com.fenbetor.palmhospital.view.activies.page.person;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.activies.init.AccountTestCase;
import com.google.gson.JsonParser;

import org.junit.Test;

public class PersonCenterActivityTest extends AccountTestCase {

    @Test
    public void showsTheMaskedPhone() {
        // The expected phone keeps its first three and last four digits, with the middle four
        // shown as stars.
        Activity profile = profileOrLogin(true);
        assertEquals("138****0001", text(profile, R.id.phone_no));
        assertEquals("未认证", text(profile, R.id.name_no));
    }

    @Test
    public void aRealNameShowsTheMaskedIdAreaAndInsuranceBalance() {
        addUserAuth();
        // The insured entry is added to the server's cards section before the screen opens, so the
        // screen's first load already finds it.
        server().section("cards").getAsJsonObject().getAsJsonArray("insured").add(JsonParser.parseString(
                "{\"sscardNo\":\"350100000009\",\"name\":\"张三\",\"personAccount\":\"1234.5\"}"));
        Activity profile = profileOrLogin(true);
        assertEquals("张三", text(profile, R.id.name_no));
        assertEquals("350102********1238", text(profile, R.id.idcard_no));
        assertEquals("福州市", text(profile, R.id.area_txt));
        // The balance is polled rather than asserted at once because it may not be shown yet when
        // the screen opens. The stored "1234.5" is expected with two decimals and a yuan sign.
        waitFor(() -> "￥1234.50".equals(text(profile, R.id.yb_money)));
    }
}
