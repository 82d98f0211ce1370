package com.fenbetor.palmhospital.view.activies.page.report;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.ReportTestDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TestreportActivityTest extends ReportTestCase {

    @Test
    public void calendarShowsTheCardsReportsOnTheirDaysAndOneOpensWithItsItems() {
        TestreportActivity calendar = open("350101", "检验报告", TestreportActivity.class);
        GridView days = (GridView) calendar.findViewById(R.id.dateGridView);
        int position = today(days);
        View day = days.getChildAt(position - days.getFirstVisiblePosition());
        assertEquals(View.VISIBLE, day.findViewById(R.id.tip_img).getVisibility());

        // two reports today: the chooser lists them
        days.performItemClick(day, position, position);
        idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals("您本日共有2份报告,请选择:", ((TextView) chooser.findViewById(R.id.pop_title)).getText().toString());
        tap((View) withText(chooser.getWindow().getDecorView(), "肝功能").getParent());

        ReportShowActivity show = follow(ReportShowActivity.class);
        assertEquals("肝功能", ((TextView) show.findViewById(R.id.project_name)).getText().toString());
        ListView items = (ListView) show.findViewById(R.id.report_detail_list);
        waitFor(() -> items.getAdapter() != null);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("丙氨酸氨基转移酶", ((ReportTestDetail) items.getAdapter().getItem(0)).getProjectName());
    }
}
