/*
 * Walks the lab report screens over the server's seeded reports for hospital 350101. The first
 * test turns on QR codes in that hospital's config. It then waits through today() for today's
 * calendar cell to hold reports, picks 肝功能 from that day's chooser, and checks the report's items
 * and QR popup. The second test opens the report list from the calendar header and follows an
 * older culture report to its drug sensitivity rows.
 */
package com.fenbetor.palmhospital.view.activies.page.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.ReportTestDetail;
import com.fenbetor.palmhospital.prescent.custom.HeaderViewBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class TestreportActivityTest extends ReportTestCase {

    @Test
    public void calendarShowsTheCardsReportsOnTheirDaysAndOneOpensWithItsItemsAndQrCode() {
        // the hospital shows the QR codes of reports
        server().section("configs").getAsJsonObject().getAsJsonObject("350101")
                .addProperty("SUPPORT_QR_CODE", "1");
        TestreportActivity calendar = fromHome(cardHome("350101"), "检验报告", TestreportActivity.class);
        GridView days = (GridView) calendar.findViewById(R.id.dateGridView);
        int position = today(days);
        // getChildAt counts only the views on screen, so the adapter position is shifted by the
        // first visible one: position 20 with 14 first visible is child 6.
        View day = days.getChildAt(position - days.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, day.findViewById(R.id.tip_img).getVisibility());

        // two reports today: the chooser lists them
        days.performItemClick(day, position, position);
        idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The 2 matches the two reports dated today, 血常规 and 肝功能.
        assertEquals("您本日共有2份报告,请选择:", text(chooser.getWindow().getDecorView(), R.id.pop_title));
        // The chooser row is the parent of the text reading 肝功能, so the parent takes the tap.
        tap((View) withText(chooser.getWindow().getDecorView(), "肝功能").getParent());

        ReportShowActivity show = follow(ReportShowActivity.class);
        assertEquals("肝功能", text(show, R.id.project_name));
        ListView items = (ListView) show.findViewById(R.id.report_detail_list);
        // Until the items arrive the list has no adapter, and the count below would fail on null.
        waitFor(() -> items.getAdapter() != null);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("丙氨酸氨基转移酶", ((ReportTestDetail) items.getAdapter().getItem(0)).getProjectName());

        show.findViewById(R.id.qr_layout).performClick();
        // The QR image shows in a PopupWindow, not a dialog, so it is read from the application's
        // shadow once it has been shown.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow qr = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(((ImageView) qr.getContentView().findViewById(R.id.pop_image)).getDrawable());
    }

    @Test
    public void theListShowsTheReportsByDayNewestFirst() {
        TestreportActivity calendar = fromHome(cardHome("350101"), "检验报告", TestreportActivity.class);
        // The returned position is unused; the call only holds the test until today's reports are
        // in, before the header is tapped.
        today((GridView) calendar.findViewById(R.id.dateGridView));
        HeaderViewBar header = (HeaderViewBar) ((ViewGroup) calendar.getWindow().findViewById(R.id.head_layout)).getChildAt(0);
        tap((View) header.getRightView(0).getParent());

        ReportListActivity list = follow(ReportListActivity.class);
        ListView days = (ListView) list.findViewById(R.id.listview);
        // today (血常规, 肝功能) and 35 days ago (尿培养+药敏); a year ago is out of the six months
        waitFor(() -> days.getAdapter().getCount() == 2);
        idle();
        // Days are listed newest first, so row 1 is the day 35 days back.
        ListView older = (ListView) days.getChildAt(1).findViewById(R.id.listview_inner);
        assertEquals("尿培养+药敏", text(older.getChildAt(0), R.id.text1));
        older.performItemClick(older.getChildAt(0), 0, 0);

        // a culture: its drug sensitivities
        ReportShowActivity show = follow(ReportShowActivity.class);
        ListView items = (ListView) show.findViewById(R.id.report_detail_list);
        waitFor(() -> items.getAdapter() != null);
        idle();
        assertEquals("耐药", text(items.getChildAt(0), R.id.drug_sensitivity_result));
    }
}
