/*
 * Tests the price list. The header icon opens an empty search bar, an empty query is refused with
 * a hint, a search matches by name or by pinyin initials, and closing the search brings back the
 * type's three items.
 */
package com.fenbetor.palmhospital.view.activies.page.other;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.fenbetor.palmhospital.R;

import org.junit.Test;

public class PriceQueryActivityTest extends OtherTestCase {

    @Test
    public void searchFindsAnItemByNameOrInitials() {
        PriceQueryActivity page = fromHome(home("350101", false), "价格公示", PriceQueryActivity.class);
        ListView list = (ListView) page.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("血常规", text(row(list, 0), R.id.type_name));

        // the header's search icon opens the search bar
        ViewGroup right = (ViewGroup) page.getWindow().getDecorView().findViewById(R.id.right_layout);
        tap(right.getChildAt(0));
        assertEquals(View.VISIBLE, page.findViewById(R.id.category_search_layout).getVisibility());
        // Opening search clears the list until a query runs.
        assertEquals(0, list.getAdapter().getCount());

        View search = page.findViewById(R.id.inline_search_layout);
        search.performClick();
        // With no text entered, the search only shows a hint toast.
        assertEquals("请输入你要查询的项目名称,如B超", lastToast());

        EditText words = (EditText) page.findViewById(R.id.search_et);
        words.setText("心电");
        search.performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("心电图", text(row(list, 0), R.id.type_name));
        assertEquals("25.00/次", text(row(list, 0), R.id.type_price));

        // "bc" matches B超 by its initials. The wait is on the first row's name, because the list
        // already held one row from the last search.
        words.setText("bc");
        search.performClick();
        waitFor(() -> "B超（腹部）".equals(text(row(list, 0), R.id.type_name)));

        // closing the search shows the type's list again
        page.findViewById(R.id.right_search_layout).performClick();
        assertEquals(3, list.getAdapter().getCount());
    }
}
