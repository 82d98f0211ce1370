/*
 * Opens the bed query screen from the home grid, with the test server's seeded beds, and checks
 * the figures it shows for a department. It then checks that the header's search lists the wards,
 * that pinyin initials narrow the list, and that picking a result shows that ward's figures. The
 * second test first adds a ward that has no office name to the server's bed list, then checks that
 * the first department still shows.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.testing.AppTestCase;
import com.fenbetor.palmhospital.bean.QueryBed;
import com.google.gson.JsonObject;

import org.junit.Test;

public class BedQueryActivityTest extends AppTestCase {

    @Test
    public void bedsShowPerDepartmentAndASearchNarrowsThem() {
        BedQueryActivity beds = fromHome(home("350101", true), "床位查询", BedQueryActivity.class);
        waitFor(() -> text(beds, R.id.tv_office).equals("心血管内科"));
        assertEquals("40", text(beds, R.id.tv_total));
        assertEquals("10", text(beds, R.id.tv_surplus));
        // The figures fit a share of beds in use: (40 − 10) / 40 = 0.75, shown as 75.
        assertEquals("75", text(beds, R.id.tv_percent));

        // the header's search button lists every ward, the pinyin initials narrow it
        tap(((ViewGroup) beds.getWindow().getDecorView().findViewById(R.id.right_layout)).getChildAt(0));
        ListView list = (ListView) beds.findViewById(R.id.pull_refresh_list);
        assertEquals(View.VISIBLE, beds.findViewById(R.id.llyt_search).getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        ((SearchView) beds.findViewById(R.id.search_view)).setQuery("pwk", false);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("普外科", ((QueryBed) list.getAdapter().getItem(0)).getOfficeName());

        // Picking a row hides the search panel and brings back the main panel with the chosen
        // ward.
        tapRow(list, 0);
        assertEquals(View.VISIBLE, beds.findViewById(R.id.llyt_main).getVisibility());
        assertEquals("普外科", text(beds, R.id.tv_office));
        assertEquals("3", text(beds, R.id.tv_surplus));
        // The 90 shown here fits a ward of 30 beds with 3 free: (30 − 3) / 30 = 0.9.
        assertEquals("90", text(beds, R.id.tv_percent));
    }

    @Test
    public void aWardWithoutANameDoesNotStopTheBedsShowing() {
        JsonObject ward = new JsonObject();
        ward.addProperty("hospitalId", "350101");
        ward.addProperty("total", "10");
        ward.addProperty("surplus", "2");
        // The ward is added before the screen opens, so the first load already includes it.
        server().section("info").getAsJsonObject().getAsJsonArray("beds").add(ward);
        BedQueryActivity beds = fromHome(home("350101", true), "床位查询", BedQueryActivity.class);
        waitFor(() -> text(beds, R.id.tv_office).equals("心血管内科"));
        assertEquals("40", text(beds, R.id.tv_total));
        assertEquals("75", text(beds, R.id.tv_percent));
    }
}
