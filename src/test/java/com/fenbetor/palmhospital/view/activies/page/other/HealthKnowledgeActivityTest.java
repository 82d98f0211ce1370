/*
 * Tests health knowledge. The category tabs load with the first category's two articles. Another
 * tab reloads the list. A row opens the article page with the article's HTML.
 */
package com.fenbetor.palmhospital.view.activies.page.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.activies.web.WebContentActivity;

import org.junit.Test;

public class HealthKnowledgeActivityTest extends OtherTestCase {

    @Test
    public void categoryListsItsArticlesAndOpensOne() {
        HealthKnowledgeActivity page = fromHome(home("350101", true), "健康知识", HealthKnowledgeActivity.class);
        LinearLayout tabs = (LinearLayout) page.findViewById(R.id.scrollview);
        ListView list = (ListView) page.findViewById(R.id.listview);
        // The tabs are built as children of the scroll layout, so the test waits for three
        // children and for the first category's two articles.
        waitFor(() -> tabs.getChildCount() == 3 && list.getAdapter().getCount() == 2);
        assertEquals("高血压患者的日常管理", text(row(list, 1), R.id.knowledge_title));

        tabs.getChildAt(1).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        View row = row(list, 0);
        assertEquals("糖尿病饮食要点", text(row, R.id.knowledge_title));
        // This article's view count is 0.
        assertEquals("0", text(row, R.id.knowledge_look));

        tapRow(list, 0);
        WebContentActivity article = follow(WebContentActivity.class);
        WebView web = (WebView) first(article.getWindow().getDecorView(), v -> v instanceof WebView);
        // The article is shown by loading HTML data with a base URL, not by loading a URL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>控制总热量，少食多餐，主食粗细搭配。</p>"));
    }
}
