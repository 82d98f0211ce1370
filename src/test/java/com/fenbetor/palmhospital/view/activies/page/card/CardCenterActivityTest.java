/*
 * Tests the card centre, reached by tapping the card area on 350101's home screen. The header
 * shows the default card, and the grid cells show balances from the stub server and open other
 * screens. Switching cards through the circle menu must make the chosen card the default on both
 * the home screen and the server. cell finds a grid cell by its name_txt label, searching two
 * levels of children, and value reads that cell's clickName_txt text.
 */
package com.fenbetor.palmhospital.view.activies.page.card;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.Card;
import com.fenbetor.palmhospital.prescent.custom.CircleMenuLayout;
import com.fenbetor.palmhospital.view.activies.init.HomeActivity;
import com.fenbetor.palmhospital.view.activies.page.appoint.AppointRecordActivity;

import org.junit.Test;

public class CardCenterActivityTest extends CardTestCase {

    @Test
    public void showsTheCardsBalancesFromTheServerAndOpensItsRecords() {
        Activity home = home("350101", true);
        tap(home.findViewById(R.id.card_msg_layout));
        CardCenterActivity centre = opened(CardCenterActivity.class);
        assertEquals("张三", text(centre.findViewById(R.id.name_tv)));
        // The card number shows in groups separated by two spaces: 0000350101 becomes "0000  3501
        // 01".
        assertEquals("0000  3501  01", text(centre.findViewById(R.id.card_tv)));
        // The balances load after the screen opens, so both are awaited in one condition: 预交金
        // ￥500.00 and 健康通 ￥88.50.
        waitFor(() -> "￥500.00".equals(value(centre, "预交金")) && "￥88.50".equals(value(centre, "健康通")));
        assertEquals("卡状态:有效", text(centre.findViewById(R.id.card_state_txt)));

        cell(centre, "预约记录").performClick();
        Intent records = started(AppointRecordActivity.class);
        // The records screen receives the whole Card as a serializable extra named card.
        assertEquals("0000350101", ((Card) records.getSerializableExtra("card")).getCardNo());
    }

    @Test
    public void switchingCardsMakesTheChosenOneTheDefault() {
        addLiCard();
        Activity home = home("350101", true);
        tap(home.findViewById(R.id.card_msg_layout));
        CardCenterActivity centre = opened(CardCenterActivity.class);
        cell(centre, "切换卡片").performClick();
        CircleMenuLayout menu = (CircleMenuLayout) dialogView(R.id.id_menulayout);
        // The menu's second entry must show Li's name in its second child view before it is
        // clicked.
        assertEquals(LI_NAME, text(((ViewGroup) menu.getChildAt(1)).getChildAt(1)));
        menu.getChildAt(1).performClick();
        home = opened(HomeActivity.class);
        assertEquals("卡片切换成功", lastToast());
        assertEquals(LI_CARD + "(诊)", text(home.findViewById(R.id.cardNo_txt)));
        // The home screen now shows Li's number with (诊), and the server row for Li's card has
        // isDefault set to "1".
        assertEquals("1", healthCard(LI_CARD).get("isDefault").getAsString());
    }

    /** The grid cell of the card centre named so. */
    private static View cell(Activity centre, String name) {
        ViewGroup grid = (ViewGroup) centre.findViewById(R.id.item_layout);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            // A row that is not a ViewGroup stops the inner loop at once, so plain views in the
            // grid are skipped.
            for (int j = 0; row instanceof ViewGroup && j < ((ViewGroup) row).getChildCount(); j++) {
                View cell = ((ViewGroup) row).getChildAt(j);
                // Cells without a name_txt label are passed over.
                View label = cell.findViewById(R.id.name_txt);
                if (label != null && name.equals(text(label))) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no cell " + name);
    }

    private static String value(Activity centre, String name) {
        return text(cell(centre, name).findViewById(R.id.clickName_txt));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
