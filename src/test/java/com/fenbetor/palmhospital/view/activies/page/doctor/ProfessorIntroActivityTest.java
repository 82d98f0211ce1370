/*
 * Tests the expert list screen: filtering by department, opening a doctor's page, and sending a
 * message that the stub server stores in its consultations array. openList enters from home,
 * logged in or not, and waits for all five seeded experts. A visitor gets no message button. The
 * message test logs in and first turns on consultation in the hospital's config.
 */
package com.fenbetor.palmhospital.view.activies.page.doctor;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Professor;
import com.fenbetor.palmhospital.testing.AppTestCase;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

public class ProfessorIntroActivityTest extends AppTestCase {

    private ProfessorIntroActivity openList(boolean loggedIn) {
        ProfessorIntroActivity list = fromHome(home("350101", loggedIn), "专家介绍", ProfessorIntroActivity.class);
        ListView listview = (ListView) list.findViewById(R.id.listview);
        // Five is the seeded count before any department filter.
        waitFor(() -> listview.getAdapter().getCount() == 5);
        return list;
    }

    @Test
    public void departmentFilterAndDoctorPage() {
        ProfessorIntroActivity list = openList(false);
        ListView listview = (ListView) list.findViewById(R.id.listview);

        list.findViewById(R.id.layout_office).performClick();
        // Row 1 of the department dialog is cardiology; choosing it cuts the list to two experts.
        tapRow((ListView) dialogView(R.id.listview), 1);
        assertEquals("心内科", text(list, R.id.office_tv));
        assertEquals(2, listview.getAdapter().getCount());
        assertEquals("李敏", ((Professor) listview.getAdapter().getItem(1)).getName());
        // no message button for a visitor
        assertEquals(View.GONE, row(listview, 0).findViewById(R.id.zxliuyan_layout).getVisibility());

        // The first row opens its doctor's page. The name there fills in only after a server
        // reply, hence the wait.
        tap(row(listview, 0));
        DoctorIntroActivity page = follow(DoctorIntroActivity.class);
        TextView name = (TextView) page.findViewById(R.id.tv_docname);
        waitFor(() -> "王建国".equals(name.getText().toString()));
        assertEquals("冠心病、高血压的诊治", text(page, R.id.tv_spec_detail));
    }

    @Test
    public void messageIsSentAndEmptyOneRefused() {
        // Consultation is switched on in hospital 350101's config before the screen opens, so the
        // rows are drawn with the message button.
        server().section("configs").getAsJsonObject().getAsJsonObject("350101")
                .addProperty("SUPPORT_CONSULTATION", "1");
        ListView listview = (ListView) openList(true).findViewById(R.id.listview);
        row(listview, 0).findViewById(R.id.zxliuyan_layout).performClick();
        OnlineLeaveMessageActivity page = follow(OnlineLeaveMessageActivity.class);
        // A live reference to the server's consultations array; its size changes as the page
        // submits.
        JsonArray stored = server().section("doctors").getAsJsonObject().getAsJsonArray("consultations");

        tap(page.findViewById(R.id.submit_btn));
        // An empty message is refused with a toast asking for the content, before anything is
        // sent.
        assertEquals("请先填写咨询内容", lastToast());

        type(page, R.id.leave_msg_et, "最近胸闷，需要复诊吗？");
        tap(page.findViewById(R.id.submit_btn));
        waitFor(() -> "留言成功".equals(lastToast()));
        // Exactly one message is stored, tied to the first expert's doctor id, user 10001 and the
        // typed text.
        assertEquals(1, stored.size());
        JsonObject message = stored.get(0).getAsJsonObject();
        assertEquals("D3501011", message.get("doctorId").getAsString());
        assertEquals("10001", message.get("userId").getAsString());
        assertEquals("最近胸闷，需要复诊吗？", message.get("consultationMessage").getAsString());
        // After a successful send the page closes itself.
        waitFor(() -> page.isFinishing());
    }
}
