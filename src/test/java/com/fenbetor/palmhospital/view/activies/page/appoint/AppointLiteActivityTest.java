/*
 * Opens the booking channels from 350101's home and checks that the first row shows the hospital's
 * phone number. Tapping that row must start a dial intent that carries the same number as a tel:
 * URI.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;

/** The booking channels, from the home screen's 快速挂号. */
public class AppointLiteActivityTest extends AppointTestCase {

    @Test
    public void showsTheHospitalsPhoneAndDialsIt() {
        ListView channels = list(fromHome(cardHome("350101"), "快速挂号", AppointLiteActivity.class));
        assertEquals("0591-80000001", channels.getAdapter().getItem(0));

        tapRow(channels, 0);
        // next() passes over any permission-request intents the home screen queued, so the intent
        // it returns is the one the row tap started.
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0591-80000001", dial.getData().toString());
    }
}
