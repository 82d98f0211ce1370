/*
 * Tests the news and notice screen. open() waits until the default list holds one item. The stop
 * tab swaps the list for a grid of doctors' stops. The news tab lists news whose rows open the
 * article page at the server's view URL.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.testing.AppTestCase;
import com.fenbetor.palmhospital.bean.HospitalNew;
import com.fenbetor.palmhospital.bean.HospitalNewStop;
import com.fenbetor.palmhospital.config.Urls;
import com.fenbetor.palmhospital.view.activies.web.WebContentActivity;

import org.junit.Test;

public class NewsNoticeActivityTest extends AppTestCase {

    private NewsNoticeActivity open() {
        NewsNoticeActivity news = fromHome(home("350101", false), "医院新闻", NewsNoticeActivity.class);
        ListView list = (ListView) news.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        return news;
    }

    @Test
    public void theStopTabListsTheStops() {
        NewsNoticeActivity news = open();
        GridView stops = (GridView) news.findViewById(R.id.gridview);
        // Tapping the stop tab hides the list and shows the grid. The grid's items load
        // afterwards, so the count is awaited.
        tap(news.findViewById(R.id.stop_layout));
        assertEquals(View.VISIBLE, stops.getVisibility());
        assertEquals(View.GONE, news.findViewById(R.id.listview).getVisibility());
        waitFor(() -> stops.getAdapter().getCount() == 2);
        assertEquals("李明", ((HospitalNewStop) stops.getAdapter().getItem(0)).getDoctorname());
        assertEquals("王芳", ((HospitalNewStop) stops.getAdapter().getItem(1)).getDoctorname());
    }

    @Test
    public void theNewsTabOpensTheNewsPage() {
        NewsNoticeActivity news = open();
        ListView list = (ListView) news.findViewById(R.id.listview);
        // Before any tab is tapped, the list holds a different item from the one the news tab
        // shows.
        assertEquals("门诊时间调整", ((HospitalNew) list.getAdapter().getItem(0)).getTitle());

        tap(news.findViewById(R.id.new_layout));
        // The news count is checked right after the tap, with no wait.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("我院开展义诊活动", ((HospitalNew) list.getAdapter().getItem(0)).getTitle());
        tapRow(list, 0);
        WebContentActivity page = follow(WebContentActivity.class);
        WebView web = (WebView) first(page.getWindow().getDecorView(), v -> v instanceof WebView);
        // The article page loads the server URL for the news item's id, 52.
        assertEquals(Urls.SERVICE_BASE_URL + "rest/news/view.json?id=52", shadowOf(web).getLastLoadedUrl());
    }
}
