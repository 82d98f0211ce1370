/*
 * Checks that two home-screen functions of hospital 350101 open the screens their class names
 * point at. The check-booking list must show its two packaged entries, with 腹部B超 first. The
 * booking notice only has to open, from the same home screen.
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.fenbetor.palmhospital.bean.check.AppointCheck;

import org.junit.Test;

/** The screens the function list names by class: 预约检查 (packaged data) and 预约须知. */
public class AppointCheckActivityTest extends AppointTestCase {

    @Test
    public void bothOpenFromHomeByClassName() {
        Activity home = cardHome("350101");
        ListView checks = list(fromHome(home, "预约检查", AppointCheckActivity.class));
        assertEquals(2, checks.getAdapter().getCount());
        assertEquals("腹部B超", ((AppointCheck) checks.getAdapter().getItem(0)).getTitle());

        fromHome(home, "预约须知", AppointNeedKnowActivity.class);
    }
}
