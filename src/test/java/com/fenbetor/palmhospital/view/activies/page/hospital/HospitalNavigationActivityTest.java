/*
 * Checks the hospital navigation screen. Contact rows show only for the details the hospital has.
 * Tapping the route link, with no map app installed, opens a Baidu Maps direction URL in a
 * browser, starting from the reported location.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HospitalNavigationActivityTest extends AppTestCase {

    @Test
    public void navigationShowsTheContactsAndRoutesFromTheLocatedPosition() {
        HospitalNavigationActivity nav = fromHome(home("350101", false), "院内导航", HospitalNavigationActivity.class);
        // The phone row becomes visible only after the hospital's details have loaded.
        waitFor(() -> nav.findViewById(R.id.tel_layout).getVisibility() == View.VISIBLE);
        assertEquals("福建省福州市鼓楼区示范路2号", text(nav, R.id.hospital_addr_tv));
        assertEquals("0591-80000001", text(nav, R.id.tel_tv));
        assertEquals("公交5路示范医院站", text(nav, R.id.nearbus_tv));
        // the hospital has no fax and no web site: their rows go
        assertEquals(View.GONE, nav.findViewById(R.id.fax_layout).getVisibility());
        assertEquals(View.GONE, nav.findViewById(R.id.web_layout).getVisibility());

        // no map app: the route opens in a browser, from the position the location client reports
        Application app = RuntimeEnvironment.getApplication();
        // The test registers a browser that resolves http VIEW intents. With
        // checkActivities(true), Robolectric throws if an intent has no activity that resolves it,
        // so the browser route must resolve.
        ComponentName browser = new ComponentName("browser", "browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(app).checkActivities(true);
        System.setProperty("baidu.location.latitude", "26.1");
        System.setProperty("baidu.location.longitude", "119.3");
        // The location properties are cleared in finally, so no later test sees a location.
        try {
            nav.findViewById(R.id.geo_tv).performClick();
            idle();
        } finally {
            System.clearProperty("baidu.location.latitude");
            System.clearProperty("baidu.location.longitude");
        }
        String url = shadowOf(app).getNextStartedActivity().getDataString();
        // The origin gives longitude before latitude (119.3,26.1). The destination is the encoded
        // hospital address.
        assertTrue(url, url.startsWith("http://api.map.baidu.com/direction?origin=latlng:119.3,26.1|name:当前位置"
                + "&destination=" + Uri.encode("福建省福州市鼓楼区示范路2号")));
    }
}
