/*
 * Checks the surgery notices opened from the 350101 grid's 药物须知 entry. The list must show two
 * notices, the first titled 腹腔镜胆囊切除术 with a pre-operation text starting 术前8小时禁食.
 */
package com.fenbetor.palmhospital.view.activies.page.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.fenbetor.palmhospital.R;

import org.junit.Test;

public class OperationNoticeActivityTest extends AlarmTestCase {

    @Test
    public void theSurgeryNoticesShowFromThePackagedData() {
        OperationNoticeActivity notices = fromHome(cardHome("350101"), "药物须知", OperationNoticeActivity.class);
        ListView list = (ListView) notices.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("腹腔镜胆囊切除术", text(row(list, 0), R.id.operatingNotice));
        // startsWith checks only the opening of the notice text, so the rest of it is left
        // unchecked.
        assertTrue(text(row(list, 0), R.id.beforeOperationNotice).startsWith("术前8小时禁食"));
    }
}
