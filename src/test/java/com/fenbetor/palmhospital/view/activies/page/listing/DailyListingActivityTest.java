/*
 * Tests the daily charge list at two hospitals, for outpatient visits, inpatient days and a whole
 * stay. openList launches the list directly for the seed user's card, and the summary test reaches
 * it through the home grid. choose() picks a day: it opens the calendar popup, steps back month by
 * month until the header shows the target month, and clicks the matching day cell. popup() finds
 * the calendar among the windows the shadow window manager holds. Group and child texts are read
 * from views the adapter builds fresh.
 */
package com.fenbetor.palmhospital.view.activies.page.listing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.activies.page.other.OtherTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DailyListingActivityTest extends OtherTestCase {

    /**
     * The list as the home grid opens it for the seed user's checked default card (the home
     * screen checks the card before it opens a function that needs one).
     */
    private <T extends Activity> T openList(String hospitalId, Class<T> screen) {
        cardHome(hospitalId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("receiveTitle", "费用清单");
        intent.putExtra("categoryTag", "outpatient");
        return launch(screen, intent);
    }

    /**
     * Passing null as the convertView makes the adapter build a new group view, drawn expanded, so
     * the text reflects the adapter's current data.
     */
    private String group(ExpandableListView list, int i, int id) {
        return text(list.getExpandableListAdapter().getGroupView(i, true, null, list), id);
    }

    /**
     * Like group(), this reads a freshly built child view, built as a non-last child.
     */
    private String child(ExpandableListView list, int i, int j, int id) {
        return text(list.getExpandableListAdapter().getChildView(i, j, false, null, list), id);
    }

    @Test
    public void chosenDayShowsItsCharges() throws Exception {
        DailyListingActivity page = openList("350101", DailyListingActivity.class);
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.swipe_target);
        // the newest day is shown first: one visit with its two items
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        ExpandableListAdapter days = list.getExpandableListAdapter();
        assertEquals(2, days.getChildrenCount(0));
        assertEquals("门诊", group(list, 0, R.id.list_type_txt));
        assertEquals("王建国", group(list, 0, R.id.doctor_name_txt));
        assertEquals("￥56.60", group(list, 0, R.id.sum_money_txt));
        assertEquals("阿司匹林肠溶片", child(list, 0, 1, R.id.item_name_txt));
        assertEquals("￥31.60", child(list, 0, 1, R.id.item_money_txt));

        // a day of the inpatient stay, chosen in the calendar
        choose(page, LocalDate.now().minusDays(20));
        // The type must be checked as well as the count: the previous outpatient day also has one
        // group, so a count alone would pass before the new day loads.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1
                && "住院".equals(group(list, 0, R.id.list_type_txt)));
        assertEquals("普外科", group(list, 0, R.id.office_txt));
        assertEquals("￥100.80", group(list, 0, R.id.hj_sum_money));
        // the items of the stay's first charge type of that day
        assertEquals("三人间床位", child(list, 0, 0, R.id.item_name_txt));
        assertEquals("￥45.00", child(list, 0, 0, R.id.item_money_txt));
    }

    @Test
    public void visitsOfADayAreOneGroupAtTheScanCodeHospital() {
        // Hospital 350402 uses the SM variant of the list.
        DailyListingSMActivity page = openList("350402", DailyListingSMActivity.class);
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.swipe_target);
        // the newest day is one of the stay that follows the visits
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        // Two days back is an outpatient day. Its visits show as one group with all their items.
        choose(page, LocalDate.now().minusDays(2));
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1
                && "门诊".equals(group(list, 0, R.id.list_type_txt)));
        assertEquals("￥55.00", group(list, 0, R.id.sum_money_txt));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("妇科检查", child(list, 0, 0, R.id.item_name_txt));
        assertEquals("叶酸片", child(list, 0, 1, R.id.item_name_txt));
    }

    @Test
    public void inpatientSummaryShowsTheWholeStayByChargeType() {
        Activity home = cardHome("350402");
        // The tile is opened only after zy_txt is tapped on the home screen.
        tap(home.findViewById(R.id.zy_txt));
        DailyListingSMActivity page = fromHome(home, "住院日清单", DailyListingSMActivity.class);
        ExpandableListView list = (ExpandableListView) page.findViewById(R.id.swipe_target);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        // The header's first right button switches the list to the summary of the whole stay.
        tap(((ViewGroup) page.getWindow().getDecorView().findViewById(R.id.right_layout)).getChildAt(0));
        DateTimeFormatter dots = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        // The range is yesterday to today, in yyyy.MM.dd form and joined by a full-width tilde.
        String stay = LocalDate.now().minusDays(1).format(dots) + "～" + LocalDate.now().format(dots);
        waitFor(() -> stay.equals(text(page, R.id.time_frame_txt)) && list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("￥225.00", group(list, 0, R.id.sum_money_txt));
        // the stay's charge types, as the type cells show them, with the items of all its days
        View head = list.getExpandableListAdapter().getGroupView(0, true, null, list);
        RecyclerView cells = (RecyclerView) head.findViewById(R.id.recyclerview);
        List<String> types = new ArrayList<>();
        double sum = 0;
        // Each type cell is bound into a new holder of view type 0. The private fields title and
        // number are then read by reflection from the holder's first child.
        for (int i = 0; i < cells.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder cell = cells.getAdapter().createViewHolder(cells, 0);
            cells.getAdapter().bindViewHolder(cell, i);
            View ring = ((ViewGroup) cell.itemView).getChildAt(0);
            types.add(ReflectionHelpers.getField(ring, "title"));
            sum += (double) ReflectionHelpers.getField(ring, "number");
        }
        assertEquals(Arrays.asList("床位费", "检查费", "西药费"), types);
        // The type amounts add up to the group total of ¥225.00, compared with a double tolerance.
        assertEquals(225.00, sum, 0.001);
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
    }

    /** Picks the day in the list's calendar. */
    private void choose(Activity page, LocalDate day) {
        tap(page.findViewById(R.id.rili));
        View calendar = popup(page);
        String month = day.format(DateTimeFormatter.ofPattern("yyyy年MM月"));
        // Each tap steps back one month. The loop stops after six taps even if the month was never
        // reached.
        for (int i = 0; i < 6 && !month.equals(text(calendar, R.id.date_txt)); i++) {
            tap(calendar.findViewById(R.id.yesterday));
        }
        GridView grid = (GridView) calendar.findViewById(R.id.dateGridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A calendar cell is a Map whose "day" is the two-digit day of the month. The first
            // match is clicked, and if none matches nothing is clicked.
            if (day.format(DateTimeFormatter.ofPattern("dd")).equals(((Map<?, ?>) grid.getAdapter().getItem(i)).get("day"))) {
                grid.performItemClick(null, i, 0);
                break;
            }
        }
    }

    /** The calendar popup the list shows over its header. */
    private View popup(Activity page) {
        // The popup is a separate window added to the window manager, not part of the activity's
        // decor view, so every added view is searched for the calendar grid.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(page.getWindowManager())).getViews();
        for (View window : windows) {
            if (window.findViewById(R.id.dateGridView) != null) {
                return window;
            }
        }
        throw new AssertionError("no calendar shown");
    }
}
