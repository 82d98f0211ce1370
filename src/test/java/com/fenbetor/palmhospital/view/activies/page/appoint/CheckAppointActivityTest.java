/*
 * Walks a check appointment at 350101 from the home screen's 检查预约 list, which has two tabs, into
 * the date screen. There an area is chosen in a dialog and the first time row is tapped. The
 * result page must show the hospital name and the card number marked (诊).
 */
package com.fenbetor.palmhospital.view.activies.page.appoint;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenbetor.palmhospital.R;

import org.junit.Test;

/** Check (examination) appointments, from the home screen's 检查预约. */
public class CheckAppointActivityTest extends AppointTestCase {

    @Test
    public void aCheckAppointmentReachesItsResultPage() {
        CheckAppointActivity checks = fromHome(cardHome("350101"), "检查预约", CheckAppointActivity.class);
        ListView items = list(checks);
        assertEquals(2, ((LinearLayout) checks.findViewById(R.id.tab_layout)).getChildCount());

        // The first item's type_button, not the row itself, opens the date screen.
        row(items, 0).findViewById(R.id.type_button).performClick();
        CheckAppointDateActivity date = follow(CheckAppointDateActivity.class);
        ListView times = list(date);
        // the area picker's list reuses the first row's view for the third: that row's area is picked
        tap(date.findViewById(R.id.hospital_area_layout));
        ListView areas = (ListView) dialogView(R.id.pull_refresh_list);
        // The view handed to getView is then tapped, so the third area is the one chosen.
        tap(areas.getAdapter().getView(2, row(areas, 0), areas));
        assertEquals("中心院区", text(date, R.id.hospital_area_txt));
        tap(row(times, 0).findViewById(R.id.text3));

        CheckAppointResultActivity result = follow(CheckAppointResultActivity.class);
        assertEquals("福州市示范人民医院", text(result, R.id.hospital_name_txt));
        // The result page shows the card number without spaces, followed by the (诊) suffix.
        assertEquals("0000350101(诊)", text(result, R.id.card_txt));
    }
}
