/*
 * Tests the floor guide. The tests load one building's floors, switch buildings in the gallery,
 * and search across buildings by room name. An entry of only whitespace is refused. Both tests
 * start from open(), which waits for the first building's two floors.
 */
package com.fenbetor.palmhospital.view.activies.page.hospital;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.testing.AppTestCase;
import com.fenbetor.palmhospital.bean.FloorGuide;

import org.junit.Test;

public class FloorGuideActivityTest extends AppTestCase {

    private FloorGuideActivity open() {
        FloorGuideActivity guide = fromHome(home("350101", false), "楼层导航", FloorGuideActivity.class);
        ListView floors = (ListView) guide.findViewById(R.id.floor_list_view);
        waitFor(() -> floors.getAdapter().getCount() == 2);
        return guide;
    }

    /**
     * This helper opens the search bar, types the text, and fires the keyboard's search action on
     * the field. It then runs the pending work, so the caller sees the result or the toast.
     */
    private void search(FloorGuideActivity guide, String text) {
        guide.findViewById(R.id.rlyt_search).performClick();
        EditText field = (EditText) guide.findViewById(R.id.search_et);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /**
     * Each row holds a FloorGuide.ConstructionFloor, and only its floor name is compared.
     */
    private static String floor(ListView floors, int row) {
        return ((FloorGuide.ConstructionFloor) floors.getAdapter().getItem(row)).getFloorName();
    }

    @Test
    public void aBuildingShowsItsFloorsAndASearchFindsTheRoom() {
        FloorGuideActivity guide = open();
        ListView floors = (ListView) guide.findViewById(R.id.floor_list_view);
        assertEquals("门诊楼1层", floor(floors, 0));

        // Picking the second building reloads the list with that building's single floor.
        tapRow((AdapterView<?>) guide.findViewById(R.id.construction_gallery), 1);
        waitFor(() -> floors.getAdapter().getCount() == 1);
        assertEquals("住院楼3层", floor(floors, 0));

        search(guide, "药房");
        // While search results show, the content header is hidden.
        waitFor(() -> guide.findViewById(R.id.content_head_layout).getVisibility() == View.GONE);
        // The results cover both buildings, in this order.
        assertEquals(2, floors.getAdapter().getCount());
        assertEquals("门诊楼1层", floor(floors, 0));
        assertEquals("住院楼3层", floor(floors, 1));
    }

    @Test
    public void anEmptySearchIsRefused() {
        FloorGuideActivity guide = open();
        // Two spaces count as no input: a toast appears, and the header stays visible because no
        // search runs.
        search(guide, "  ");
        assertEquals("请输入你要查询的内容", lastToast());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.content_head_layout).getVisibility());
    }
}
