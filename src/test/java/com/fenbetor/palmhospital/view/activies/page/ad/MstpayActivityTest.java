/*
 * Checks that opening 民生缴费 from the home grid starts an ACTION_VIEW intent for the payment welcome
 * page and finishes the screen itself.
 */
package com.fenbetor.palmhospital.view.activies.page.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenbetor.palmhospital.view.activies.page.prepay.PayTestCase;

import org.junit.Test;

public class MstpayActivityTest extends PayTestCase {

    @Test
    public void withoutTheAppItsPageOpensInTheBrowser() {
        MstpayActivity screen = fromHome(home("350101", true), "民生缴费", MstpayActivity.class);
        // The next started activity is read from this screen's shadow, so it is the intent that
        // MstpayActivity itself started.
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://pay.example/m/welcome.html", browser.getDataString());
        // The screen must be finishing after handing the page on, so no empty page stays on the
        // back stack.
        assertTrue(screen.isFinishing());
    }
}
