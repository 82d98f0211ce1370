/*
 * Tests the card package list and card editing at 350101. The first test adds Li's card and opens
 * the package from the home screen's card menu. It makes Li's card the default and checks that the
 * default cannot be deleted, then deletes the former default. The second edits the seed card's
 * name and checks that the server row keeps its number. The row helper finds a list row by card
 * number, scrolling to each position in turn, because only the rows on screen exist as children.
 */
package com.fenbetor.palmhospital.view.activies.page.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.manager.CardManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CardPackageActivityTest extends CardTestCase {

    @Test
    public void setAnotherCardDefaultThenRemoveTheFirst() {
        addLiCard();
        Activity home = home("350101", true);
        tap(home.findViewById(R.id.card_oper_layout));
        tap(dialogView(R.id.my_card_image));
        ListView list = (ListView) opened(CardPackageActivity.class).findViewById(R.id.listview);
        // With Li's card added the list has 5 entries; after one deletion it has 4.
        assertEquals(5, list.getCount());

        tap(row(list, LI_CARD).findViewById(R.id.iv_click));
        waitFor(() -> "卡片切换成功".equals(lastToast()));
        // Only the default card's row shows the present marker: VISIBLE for the new default,
        // INVISIBLE for the former one.
        assertEquals(View.VISIBLE, row(list, LI_CARD).findViewById(R.id.iv_present).getVisibility());
        assertEquals(View.INVISIBLE, row(list, "0000350101").findViewById(R.id.iv_present).getVisibility());
        assertEquals("1", healthCard(LI_CARD).get("isDefault").getAsString());

        tap(row(list, LI_CARD).findViewById(R.id.iv_delete));
        // Deleting the current default is refused with this toast, so the former default has to be
        // deleted instead.
        assertEquals("您选中的是默认卡，请先另选一张作为默认卡后才可删除", lastToast());
        tap(row(list, "0000350101").findViewById(R.id.iv_delete));
        tap(dialogView(R.id.confirm_btn));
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
        assertEquals("张三", text(edit, R.id.name_et));
        type(edit, R.id.name_et, "张小三");
        tap(edit.findViewById(R.id.confirm_btn));
        opened(CardAddSuccessActivity.class);
        assertEquals("卡片修改成功", lastToast());
        assertEquals("张小三", healthCard("0000350101").get("name").getAsString());
        // The edit changes the existing row in place, so the server still holds 4 health cards.
        assertEquals(4, server().section("cards").getAsJsonObject().getAsJsonArray("healthCards").size());
    }

    /** The list row showing the card with that number (the list scrolled to it where needed). */
    private View row(ListView list, String cardNo) {
        for (int p = 0; p < list.getCount(); p++) {
            // setSelection brings position p into view, and idle lets the list lay it out before
            // its visible children are searched.
            list.setSelection(p);
            idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // The card numbers are displayed with spaces, so the spaces are removed before
                // comparing with the plain number.
                if (text(row, R.id.card_tv).replace(" ", "").equals(cardNo)) {
                    return row;
                }
            }
        }
        throw new AssertionError("no row for " + cardNo);
    }
}
