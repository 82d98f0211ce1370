/*
 * Checks that choosing another hospital from the home screen's header updates HospitalManager's
 * current hospital, the saved SELECT_HOSPITAL_ID, the header name and the grid. The header's first
 * left view holds the hospital name. Its parent is tapped to open HospitalChoiceActivity, and the
 * row for 350402 is clicked there.
 */
package com.fenbetor.palmhospital.view.activies.init;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Hospital;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;
import com.fenbetor.palmhospital.prescent.manager.HospitalManager;

import org.junit.Test;

public class HospitalChoiceActivityTest extends HomeTestCase {

    @Test
    public void choosingAnotherHospitalChangesTheCurrentHospitalAndTheHomeGrid() throws Exception {
        Activity home = home("350101", false);
        TextView name = (TextView) header(home).getLeftView(0);
        assertEquals("福州市示范人民医院", name.getText().toString());
        tap((View) name.getParent());
        HospitalChoiceActivity choice = follow(HospitalChoiceActivity.class);
        ListView list = (ListView) choice.findViewById(R.id.listview);
        // The row is found by scanning the items for hospital id 350402. The loop has no bound, so
        // the list must contain that hospital.
        int row = 0;
        while (!"350402".equals(((Hospital) list.getItemAtPosition(row)).getHospitalId())) {
            row++;
        }
        list.performItemClick(list.getChildAt(row), row, row);
        // The choice screen finishing marks the selection as handled, and only then are the
        // manager and the preference checked.
        waitFor(choice::isFinishing);
        assertEquals("350402", HospitalManager.getInstance().getCurrentHospital().getHospitalId());
        assertEquals("350402", SharedPreferencesUtil.get("SELECT_HOSPITAL_ID"));
        // back on the home screen
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        // The name view taken before the choice is read again after the manual resume, so its own
        // text must change to the new hospital.
        assertEquals("三明市示范妇幼保健院", name.getText().toString());
        assertEquals(serverFunctions("350402"), grid(home));
    }

    /**
     * The HeaderViewBar is taken as the first child of head_layout in the window's decor view. The
     * cast fails if another view comes first.
     */
    private static HeaderViewBar header(Activity activity) {
        View view = activity.getWindow().getDecorView().findViewById(R.id.head_layout);
        return (HeaderViewBar) ((android.view.ViewGroup) view).getChildAt(0);
    }
}
