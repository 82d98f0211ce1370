/*
 * Checks that the guide list loads two guides and that the second one opens in the notice detail
 * screen with its title and text.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.testing.AppTestCase;

import org.junit.Test;

public class AttendanceGuideActivityTest extends AppTestCase {

    @Test
    public void aGuideOpensItsDetail() {
        AttendanceGuideActivity guides = fromHome(home("350101", false), "就医指南", AttendanceGuideActivity.class);
        ListView list = (ListView) guides.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);

        tapRow(list, 1);
        AnnounceDetailActivity detail = follow(AnnounceDetailActivity.class);
        TextView title = (TextView) detail.findViewById(R.id.tv_title);
        // The title fills in after the detail reply, so the test waits for non-empty text before
        // comparing.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("住院办理须知", title.getText().toString());
        assertEquals("凭住院证、身份证到住院处办理入院手续并预交押金。", text(detail, R.id.intro_info_tv));
    }
}
