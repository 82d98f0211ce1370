/*
 * Checks the health examination reports reached through a name search. The search screen refuses
 * an empty name. A name that has reports opens the list grouped by year, and one of its reports
 * opens the details, where the header's office picker switches the listed projects. A name with no
 * reports finds nothing. query() types the name and follows the reports screen the search starts,
 * and both tests go through it.
 */
package com.fenbetor.palmhospital.view.activies.page.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HealthExaminationReportActivityTest extends ReportTestCase {

    @Test
    public void searchByNameListsThatPersonsReportsAndOneOpensItsDetails() {
        // the seed user has no real-name profile: the reports screen asks for a name first
        fromHome(cardHome("350101"), "体检报告", HealthExaminationReportActivity.class);
        // The search screen that home opened is used, with the name 张三.
        HealthExaminationReportActivity reports = query(follow(HealthExaminationSearchActivity.class), "张三");
        ListView list = (ListView) reports.findViewById(R.id.listview);
        // by year, newest first: 2025, TJ1002, 2024, TJ1001, and the closing row
        waitFor(() -> list.getAdapter().getCount() == 5);
        // idle lets the list finish binding its rows before they are looked up by text.
        idle();
        // TJ1003 is not among the rows, so the list holds only the two reports counted above.
        assertNull(withText(list, "体检号TJ1003"));
        ((View) withText(list, "体检号TJ1001").getParent()).performClick();

        HealthExaminationDetailActivity detail = follow(HealthExaminationDetailActivity.class);
        TextView content = (TextView) detail.findViewById(R.id.tv_content);
        // The content is filled once the detail request answers, so its visibility is polled.
        waitFor(() -> content.isShown());
        assertEquals("1. 空腹血糖偏高，建议控制饮食，复查血糖。\n2. 适量运动，保持规律作息。", content.getText().toString());

        // the office picker of the header: 内科 lists its examined projects and their results
        tap((View) withText(detail.getWindow().getDecorView(), "综合建议").getParent());
        // The picker is a popup window, and its list is found in the latest popup the application
        // shows.
        ListView offices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listview);
        // Row 3 of the picker is expected to be 内科, as the header text checked next shows.
        tapRow(offices, 3);
        assertNotNull(withText(detail.getWindow().getDecorView(), "内科"));
        assertEquals("未见明显异常", text(detail, R.id.tv_xiaojie));
        ListView projects = (ListView) detail.findViewById(R.id.listview);
        assertNotNull(withText(projects, "内科检查"));
        assertNotNull(withText(projects, "心率：72 次/分\n肺部听诊：未见异常"));
        assertNotNull(withText(projects, "检查:  王医生"));
    }

    @Test
    public void anEmptyNameIsRefusedAndAnotherNameFindsNoReports() {
        home("350101", true);
        HealthExaminationSearchActivity search = launch(HealthExaminationSearchActivity.class);
        tap(search.findViewById(R.id.btn_query));
        assertEquals("请输入姓名", lastToast());
        // The screen stays open after the refusal, so the same search screen is used again below.
        assertFalse(search.isFinishing());

        HealthExaminationReportActivity reports = query(search, "王五");
        // An empty result shows a message inside the layout rather than a toast, so the decor view
        // is searched for it.
        waitFor(() -> withText(reports.getWindow().getDecorView(), "没有找到您的体检报告") != null);
    }

    /** Searches the name and opens the reports screen the search starts. */
    private HealthExaminationReportActivity query(HealthExaminationSearchActivity search, String name) {
        type(search, R.id.et_name, name);
        tap(search.findViewById(R.id.btn_query));
        return follow(HealthExaminationReportActivity.class);
    }
}
