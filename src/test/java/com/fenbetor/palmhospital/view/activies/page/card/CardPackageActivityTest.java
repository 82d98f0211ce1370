package com.fenbetor.palmhospital.view.activies.page.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.manager.CardManager;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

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
        assertEquals(5, list.getCount());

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
        assertEquals(4, list.getCount());
        assertNull(healthCard("0000350101"));
    }

    @Test
    public void editedCardKeepsItsNumberWithTheNewName() {
        home("350101", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCardActivity.class);
        intent.putExtra("card", CardManager.getInstance().getHealthCard("0000350101", "350101"));
        intent.putExtra("supportCardType", "healthCard");
        EditCardActivity edit = launch(EditCardActivity.class, intent);
        assertEquals("张三", ((TextView) edit.findViewById(R.id.name_et)).getText().toString());
        type(edit, R.id.name_et, "张小三");
        press(edit.findViewById(R.id.confirm_btn));
        open(CardAddSuccessActivity.class);
        assertEquals("卡片修改成功", lastToast());
        assertEquals("张小三", healthCard("0000350101").get("name").getAsString());
        assertEquals(4, server().section("cards").getAsJsonObject().getAsJsonArray("healthCards").size());
    }

    /** The list row showing the card with that number (the list scrolled to it where needed). */
    private View row(ListView list, String cardNo) {
        for (int p = 0; p < list.getCount(); p++) {
            list.setSelection(p);
            idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (((TextView) row.findViewById(R.id.card_tv)).getText().toString().replace(" ", "").equals(cardNo)) {
                    return row;
                }
            }
        }
        throw new AssertionError("no row for " + cardNo);
    }
}
