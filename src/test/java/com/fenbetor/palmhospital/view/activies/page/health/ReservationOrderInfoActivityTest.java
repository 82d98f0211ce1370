/*
 * Checks a card holder's reservation orders at 350101. There are two orders, and the second shows
 * its item and date-time. Its detail screen splits that date-time into a date and a time.
 */
package com.fenbetor.palmhospital.view.activies.page.health;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.fenbetor.palmhospital.R;

import org.junit.Test;

public class ReservationOrderInfoActivityTest extends HealthTestCase {

    @Test
    public void anOrderOpensItsDetail() {
        ReservationOrderInfoActivity orders = fromHome(cardHome("350101"), "预约订单", ReservationOrderInfoActivity.class);

        ListView list = list(orders, R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        View order = row(list, 1);
        assertEquals("心电图", text(order, R.id.item_name_txt));
        assertEquals("2024-03-13 14:30", text(order, R.id.date_txt));

        // The "find all" link in the row opens the detail, not a tap on the row itself.
        tap(order.findViewById(R.id.find_all_text));
        ReservationOrderInfoDetailActivity detail = follow(ReservationOrderInfoDetailActivity.class);
        assertEquals("心电图", text(detail, R.id.item_name_txt));
        // The detail shows the date and the time separately, where the list row shows them joined.
        assertEquals("2024-03-13", text(detail, R.id.date_txt));
        assertEquals("14:30", text(detail, R.id.time_txt));
    }
}
