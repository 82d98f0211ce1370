/*
 * Checks that hospital 350402 offers discharge only on the home page's inpatient tab. The
 * discharge screen must show three steps with the accepted one current, the patient's queue number
 * and waiting count, and a disabled apply button. Refreshing must update the count from the
 * server.
 */
package com.fenbetor.palmhospital.view.activies.page.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.fenbetor.palmhospital.R;

import org.junit.Test;

public class ApplyOutHospitalActivityTest extends HealthTestCase {

    @Test
    public void theInpatientTabOpensTheDischargeStepsAndQueue() {
        Activity home = cardHome("350402");
        // 350402 divides its functions: the entry is on the inpatient tab only
        assertNull(entry(home, "申请出院"));
        tap(home.findViewById(R.id.zy_txt));
        ApplyOutHospitalActivity apply = fromHome(home, "申请出院", ApplyOutHospitalActivity.class);

        ListView steps = list(apply, R.id.listview);
        assertEquals(3, steps.getAdapter().getCount());
        assertEquals("2024-03-11 09:20", text(row(steps, 0), R.id.time_txt));
        View accepted = row(steps, 1);
        assertEquals("已受理", text(accepted, R.id.status_txt));
        assertEquals("2024-03-11 10:05", text(accepted, R.id.time_txt));
        // Of the three steps, only the accepted second one shows the current marker.
        assertEquals(View.VISIBLE, accepted.findViewById(R.id.current_img).getVisibility());
        assertEquals(View.INVISIBLE, row(steps, 2).findViewById(R.id.current_img).getVisibility());
        assertEquals("张三", text(apply, R.id.name_txt));
        assertEquals("5号", text(apply, R.id.people_txt));
        assertEquals("2人", text(apply, R.id.number_txt));
        assertFalse(apply.findViewById(R.id.apply_btn).isEnabled());

        tap(apply.findViewById(R.id.flush_btn));
        // After refresh the waiting count falls from two people to one, as the stub server answers
        // the second request.
        waitFor(() -> text(apply, R.id.number_txt).equals("1人"));
    }
}
