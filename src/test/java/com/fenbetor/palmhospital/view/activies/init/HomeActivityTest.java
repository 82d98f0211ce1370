package com.fenbetor.palmhospital.view.activies.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fenbetor.palmhospital.prescent.custom.NoOpenDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeActivityTest extends HomeTestCase {

    @Test
    public void laterLaunchLandsOnHomeWithTheServersFunctions() {
        Activity home = home("350402", false);
        assertEquals(HomeActivity.class, home.getClass());
        assertEquals(serverFunctions("350402"), grid(home));
    }

    @Test
    public void functionThatNeedsLoginOpensLoginWhenLoggedOut() {
        tapEntry(home("350101", false), "预约挂号");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("true", next.getStringExtra("needBack"));
    }

    @Test
    public void functionSwitchedOffByItsConfigShowsNoOpenDialog() {
        server().section("configs").getAsJsonObject().getAsJsonObject("350101").addProperty("SUPPORT_HOSPITALNEW", "0");
        tapEntry(home("350101", false), "医院新闻");
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoOpenDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
