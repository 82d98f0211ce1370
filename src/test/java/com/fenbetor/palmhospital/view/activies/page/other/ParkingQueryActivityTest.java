/*
 * Checks that the parking query screen shows free places as the server reports them when the query
 * button is tapped.
 */
package com.fenbetor.palmhospital.view.activies.page.other;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.fenbetor.palmhospital.R;

import org.junit.Test;

public class ParkingQueryActivityTest extends OtherTestCase {

    @Test
    public void freePlacesComeFromTheServer() {
        ParkingQueryActivity query = fromHome(home("350101", true), "停车查询", ParkingQueryActivity.class);
        // The server state is changed after the screen opens but before the query, so the detail
        // screen shows the new count of 50.
        state("parks").get(0).getAsJsonObject().addProperty("surplus", "50");

        tap(query.findViewById(R.id.park_query_btn));
        ParkingDetailActivity detail = follow(ParkingDetailActivity.class);
        assertEquals("剩余：20.0%", text(detail, R.id.tv_surplus));
        assertEquals("已使用：80.0%", text(detail, R.id.tv_all));
        ListView parks = (ListView) detail.findViewById(R.id.lv_detail);
        assertEquals("门诊楼地下停车场", text(row(parks, 0), R.id.tv_name));
        assertEquals("剩余车位：50个", text(row(parks, 0), R.id.tv_remain));
        // A park whose seed count is not changed shows as full.
        assertEquals("剩余车位：已满", text(row(parks, 1), R.id.tv_remain));
    }
}
