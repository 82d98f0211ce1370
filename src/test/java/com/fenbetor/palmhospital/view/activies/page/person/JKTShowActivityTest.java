/*
 * Tests the health card screen opened from the profile. It shows the default card and its balance.
 * With no real name stored, the profile form opens instead.
 */
package com.fenbetor.palmhospital.view.activies.page.person;

import static org.junit.Assert.assertEquals;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.activies.init.AccountTestCase;

import org.junit.Test;

import stubserver.HospitalServer;

public class JKTShowActivityTest extends AccountTestCase {

    @Test
    public void showsTheDefaultCardsBalance() {
        // addUserAuth stores a real name first. Without it, as the third test shows, the tap opens
        // the profile form.
        addUserAuth();
        tapRow(profileOrLogin(true).findViewById(R.id.listview), "健康通");
        JKTShowActivity jkt = follow(JKTShowActivity.class);
        assertEquals("0000350101", text(jkt, R.id.card_no));
        waitFor(() -> "￥88.50".equals(text(jkt, R.id.money_no)));
    }

    @Test
    public void showsABalanceTheServerSendsAsANumber() {
        addUserAuth();
        HospitalServer.find(server().section("cards").getAsJsonObject().getAsJsonArray("patients"), "cardNo", "0000350101")
                .addProperty("mstBalance", 88.5);
        tapRow(profileOrLogin(true).findViewById(R.id.listview), "健康通");
        JKTShowActivity jkt = follow(JKTShowActivity.class);
        waitFor(() -> "￥88.5".equals(text(jkt, R.id.money_no)));
    }

    @Test
    public void withoutARealNameTheProfileFormOpens() {
        tapRow(profileOrLogin(true).findViewById(R.id.listview), "健康通");
        follow(EditorPersonMsgActivity.class);
    }
}
