/*
 * Opens the department introduction screen, which first loads two departments, and follows its
 * links. The first test opens a clinic item and the department's full introduction. The second
 * test picks a department that has no team and no clinic items, and checks that the placeholders
 * show in their place.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.testing.AppTestCase;

import org.junit.Test;

public class DepartmentIntroActivityTest extends AppTestCase {

    /**
     * Every test starts from this point: both departments are loaded, and the first one is
     * selected without a tap.
     */
    private DepartmentIntroActivity open() {
        DepartmentIntroActivity intro = fromHome(home("350101", false), "科室介绍", DepartmentIntroActivity.class);
        ListView departments = (ListView) intro.findViewById(R.id.department_list_view);
        waitFor(() -> departments.getAdapter().getCount() == 2);
        return intro;
    }

    @Test
    public void aDepartmentOpensItsIntroAndAClinicItem() {
        DepartmentIntroActivity intro = open();
        ListView items = (ListView) intro.findViewById(R.id.clinic_list_view);
        // These are the clinic items of the first department, listed without any department being
        // tapped.
        assertEquals(2, items.getAdapter().getCount());

        tapRow(items, 1);
        ClinicItemContentActivity item = follow(ClinicItemContentActivity.class);
        TextView itemText = (TextView) item.findViewById(R.id.intro_info_tv);
        // The item's text loads after the screen opens, so the test waits for it instead of
        // asserting at once.
        waitFor(() -> itemText.getText().toString().equals("连续记录24小时心电图，捕捉阵发性心律失常。"));

        intro.findViewById(R.id.intro_layout).performClick();
        DepartmentIntroContentActivity detail = follow(DepartmentIntroContentActivity.class);
        assertEquals("心血管内科开展冠心病、高血压、心律失常的诊治，设有心电监护病房。", text(detail, R.id.department_info_tv));
    }

    @Test
    public void anotherDepartmentShowsItsIntroAndWhatItLacks() {
        DepartmentIntroActivity intro = open();
        TextView info = (TextView) intro.findViewById(R.id.department_info_tv);
        tapRow((ListView) intro.findViewById(R.id.department_list_view), 1);
        // The test waits for the text to switch to the tapped department before it checks the
        // placeholders.
        waitFor(() -> info.getText().toString().startsWith("普外科"));
        // no team and no clinic items: their placeholders show
        assertEquals(View.VISIBLE, intro.findViewById(R.id.no_team_layout).getVisibility());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.no_clinic_layout).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.clinic_list_view).getVisibility());
    }
}
