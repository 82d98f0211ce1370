/*
 * Checks the notice list and its detail page. A notice's content loads after the page opens. A
 * notice removed from the server after the list has loaded still opens with its listed title, an
 * empty-content text and a toast saying it no longer exists.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.testing.AppTestCase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

public class AnnouncementsActivityTest extends AppTestCase {

    private ListView open() {
        AnnouncementsActivity notices = fromHome(home("350101", false), "通知公告", AnnouncementsActivity.class);
        ListView list = (ListView) notices.findViewById(R.id.listview);
        // Both seeded notices must load before any row is tapped.
        waitFor(() -> list.getAdapter().getCount() == 2);
        return list;
    }

    @Test
    public void aNoticeOpensItsDetail() {
        tapRow(open(), 0);
        AnnounceDetailActivity detail = follow(AnnounceDetailActivity.class);
        TextView content = (TextView) detail.findViewById(R.id.intro_info_tv);
        waitFor(() -> content.getText().toString().equals("春节期间门诊上午正常开诊，急诊24小时开放。"));
        assertEquals("春节门诊安排", text(detail, R.id.tv_title));
    }

    @Test
    public void aNoticeWithdrawnMeanwhileIsReported() {
        ListView list = open();
        JsonArray rows = server().section("info").getAsJsonObject().getAsJsonArray("announcements");
        JsonObject first = rows.get(0).getAsJsonObject();
        // The notice is removed from the live server array after the list is drawn, so the detail
        // request fails while the row stays.
        rows.remove(first);
        tapRow(list, 0);
        AnnounceDetailActivity detail = follow(AnnounceDetailActivity.class);
        waitFor(() -> "公告不存在".equals(lastToast()));
        // The title still shows even though the detail reply failed, so it does not come from that
        // reply.
        assertEquals("春节门诊安排", text(detail, R.id.tv_title));
        assertEquals("暂无内容", text(detail, R.id.intro_info_tv));
    }
}
