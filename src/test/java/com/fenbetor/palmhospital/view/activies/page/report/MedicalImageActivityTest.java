/*
 * Checks imaging reports opened from a calendar of days. With the hospital's MEDICALIMAGE_HASIMAGE
 * config set, today's report shows its conclusion and opens a picture grid; the grid's second
 * picture opens the photo browser at 2/3. With the report's conclusion removed, the report shows
 * its description and leaves the conclusion empty. Both tests pick today's cell through today()
 * and go from the calendar to the report screen the same way.
 */
package com.fenbetor.palmhospital.view.activies.page.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.custom.PhotoBrowerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.HospitalServer;
import uk.co.senab.photoview.PhotoView;

public class MedicalImageActivityTest extends ReportTestCase {

    @Test
    public void anImagingReportOpensItsPictures() {
        // the hospital shows the pictures of its imaging reports
        server().section("configs").getAsJsonObject().getAsJsonObject("350101")
                .addProperty("MEDICALIMAGE_HASIMAGE", "1");
        MedicalImageActivity calendar = fromHome(cardHome("350101"), "检查报告", MedicalImageActivity.class);
        GridView days = (GridView) calendar.findViewById(R.id.dateGridView);
        // today() gives the adapter position of today's cell.
        int position = today(days);
        // getChildAt takes an index among the visible children, so the first visible position is
        // subtracted; for example, position 20 with 14 first visible is child 6.
        days.performItemClick(days.getChildAt(position - days.getFirstVisiblePosition()), position, position);

        ReportShowActivity report = follow(ReportShowActivity.class);
        TextView conclusion = (TextView) report.findViewById(R.id.conclusionTV);
        // The conclusion comes from the server, so its length is polled.
        waitFor(() -> conclusion.getText().length() > 0);
        assertEquals("双肺未见明显异常\n心影大小正常", conclusion.getText().toString());
        report.findViewById(R.id.look_image_layout).performClick();

        MedicalImagePhotoActivity photos = follow(MedicalImagePhotoActivity.class);
        GridView grid = (GridView) photos.findViewById(R.id.grid_view);
        // Three pictures are expected; idle then lets the grid lay out its children before
        // getChildAt(1) is called.
        waitFor(() -> grid.getCount() == 3);
        idle();
        // Item 1 is the second picture, which the browser shows as 2/3 at pager item 1.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        idle();
        Dialog browser = ShadowDialog.getLatestDialog();
        assertEquals(PhotoBrowerDialog.class, browser.getClass());
        assertEquals("2/3", text(browser.getWindow().getDecorView(), R.id.index_txt));
        ViewPager pager = (ViewPager) browser.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        // The pager's first child has to be a PhotoView.
        assertTrue(pager.getChildAt(0) instanceof PhotoView);
    }

    @Test
    public void anImagingReportWithoutAConclusionShowsItsDescription() {
        // Removing conclusion from report M1001 on the server makes the report screen show the
        // description.
        HospitalServer.find(server().section("reports").getAsJsonObject().getAsJsonArray("images"), "reportId", "M1001")
                .remove("conclusion");
        MedicalImageActivity calendar = fromHome(cardHome("350101"), "检查报告", MedicalImageActivity.class);
        GridView days = (GridView) calendar.findViewById(R.id.dateGridView);
        int position = today(days);
        days.performItemClick(days.getChildAt(position - days.getFirstVisiblePosition()), position, position);

        ReportShowActivity report = follow(ReportShowActivity.class);
        TextView describe = (TextView) report.findViewById(R.id.describeTV);
        waitFor(() -> describe.getText().length() > 0);
        assertEquals("胸廓对称，双肺纹理清晰，未见实质性病变。", describe.getText().toString());
        // The conclusion view stays empty rather than repeating the description.
        assertEquals("", text(report, R.id.conclusionTV));
    }
}
