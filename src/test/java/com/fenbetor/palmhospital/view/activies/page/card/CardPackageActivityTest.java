package com.fenbetor.palmhospital.view.activies.page.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.google.gson.JsonParser;

import org.junit.Test;

public class CardPackageActivityTest extends CardTestCase {

    @Test
    public void setAnotherCardDefaultThenRemoveTheFirst() {
        server().section("cards").getAsJsonObject().getAsJsonArray("healthCards").add(JsonParser.parseString(
                "{\"username\":\"13800000001\",\"cardId\":\"9\",\"hospitalId\":\"350101\",\"cardNo\":\"" + LI_CARD
                        + "\",\"cardtype\":\"0\",\"name\":\"" + LI_NAME + "\",\"idCard\":\"" + LI_ID + "\",\"isDefault\":\"0\"}"));
        Activity home = home("350101", true);
        press(home.findViewById(R.id.card_oper_layout));
        press(dialogView(R.id.my_card_image));
        ListView list = (ListView) open(CardPackageActivity.class).findViewById(R.id.listview);
        assertEquals(4, list.getCount());

        press(row(list, LI_CARD).findViewById(R.id.iv_click));
        waitFor(() -> "卡片切换成功".equals(lastToast()));
        assertEquals(View.VISIBLE, row(list, LI_CARD).findViewById(R.id.iv_present).getVisibility());
        assertEquals(View.INVISIBLE, row(list, "0000350101").findViewById(R.id.iv_present).getVisibility());
        assertEquals("1", healthCard(LI_CARD).get("isDefault").getAsString());

        press(row(list, LI_CARD).findViewById(R.id.iv_delete));
        assertEquals("您选中的是默认卡，请先另选一张作为默认卡后才可删除", lastToast());
        press(row(list, "0000350101").findViewById(R.id.iv_delete));
        press(dialogView(R.id.confirm_btn));
        waitFor(() -> "卡片删除成功".equals(lastToast()));
        assertEquals(3, list.getCount());
        assertNull(healthCard("0000350101"));
    }

    /** The list row showing the card with that number. */
    private View row(ListView list, String cardNo) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.card_tv)).getText().toString().replace(" ", "").equals(cardNo)) {
                return row;
            }
        }
        throw new AssertionError("no row for " + cardNo);
    }
}
