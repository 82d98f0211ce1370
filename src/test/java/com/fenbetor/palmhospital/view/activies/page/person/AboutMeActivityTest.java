/*
 * Checks that the "关于我们" profile row opens the about page with the hospital's name.
 */
package com.fenbetor.palmhospital.view.activies.page.person;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.activies.init.AccountTestCase;

import org.junit.Test;

public class AboutMeActivityTest extends AccountTestCase {

    @Test
    public void theProfileRowShowsTheHospitalsAbout() {
        tapRow(profileOrLogin(true).findViewById(R.id.listview), "关于我们");
        AboutMeActivity about = follow(AboutMeActivity.class);
        waitFor(() -> "福州市示范人民医院".equals(text(about, R.id.hospital_name)));
    }
}
