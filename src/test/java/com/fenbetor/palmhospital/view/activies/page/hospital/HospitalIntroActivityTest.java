/*
 * Checks that the hospital introduction screen, reached from the home grid, shows the current
 * hospital's text once it has loaded.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.testing.AppTestCase;

import org.junit.Test;

public class HospitalIntroActivityTest extends AppTestCase {

    @Test
    public void introShowsTheCurrentHospitalsText() {
        HospitalIntroActivity intro = fromHome(home("350101", false), "医院简介", HospitalIntroActivity.class);
        TextView text = (TextView) intro.findViewById(R.id.hospital_info_tv);
        // The text loads after the screen opens, so the test waits until it is not empty.
        waitFor(() -> text.getText().length() > 0);
        assertEquals("福州市示范人民医院设有内、外、妇、儿等科室。", text.getText().toString());
    }
}
