/*
 * Checks the health education screen: two doctor messages, the ward location that arrives in a
 * separate reply, and the disease list.
 */
package com.fenbetor.palmhospital.view.activies.page.health;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.fenbetor.palmhospital.R;

import org.junit.Test;

public class HealthEducationActivityTest extends HealthTestCase {

    @Test
    public void listsTheDoctorsMessagesAndTheWard() {
        HealthEducationActivity education = fromHome(cardHome("350101"), "健康宣教", HealthEducationActivity.class);

        // The doctor rows are read at once; only the ward field needs a wait.
        ListView doctors = list(education, R.id.lv_doctor);
        assertEquals(2, doctors.getAdapter().getCount());
        assertEquals("王芳", text(row(doctors, 0), R.id.doctor_name));
        assertEquals("出院后按时复查，如有不适及时就诊。", text(row(doctors, 1), R.id.content_txt));
        // the ward comes with a reply of its own
        waitFor(() -> text(education, R.id.tv_shitang).length() > 0);
        assertEquals("住院楼一楼东侧", text(education, R.id.tv_shitang));
        assertEquals("高血压", text(row(list(education, R.id.lv_disease), 0), R.id.disease_name));
    }
}
