/*
 * Drives the card-linking screen and checks its toasts, its success page and the default flag the
 * stub server stores for the new card. It also checks how the home card line, the card package
 * list and a report screen react afterwards. The first test walks home, card dialog, linking form,
 * success page, home again and card package in order, each step picking up the activity the
 * previous tap opened. The other tests start the form from an intent or with a category preference
 * set beforehand.
 */
package com.fenbetor.palmhospital.view.activies.page.card;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenbetor.common.utils.SharedPreferencesUtil;
import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.activies.init.HomeActivity;
import com.fenbetor.palmhospital.view.activies.page.report.TestreportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RelativeCardActivityTest extends CardTestCase {

    @Test
    public void linkedCardIsTheDefaultOnHomeAndInThePackage() {
        // The seeded account already holds card 0000350101; the last assertion expects that card
        // to lose its default flag once the new card is linked.
        Activity home = home("350101", true);
        tap(home.findViewById(R.id.card_oper_layout));
        tap(dialogView(R.id.add_card_image));
        RelativeCardActivity link = opened(RelativeCardActivity.class);
        View confirm = link.findViewById(R.id.confirm_btn);
        // Submitting with every field empty must stop at the name check, so the toast names the
        // missing name rather than an ID or card error.
        tap(confirm);
        assertEquals("姓名不能为空", lastToast());

        type(link, R.id.name_et, LI_NAME);
        type(link, R.id.idcard_et, LI_ID);
        type(link, R.id.card_no_et, LI_CARD);
        tap(confirm);
        // Backing out of the success page is what leads back to home; the bind toast is read only
        // after that.
        opened(CardAddSuccessActivity.class).onBackPressed();
        assertEquals("卡片绑定成功", lastToast());

        home = opened(HomeActivity.class);
        // The home card line shows the new card with the outpatient suffix, which proves it became
        // the current card.
        assertEquals(LI_CARD + "(诊)", text(home, R.id.cardNo_txt));
        tap(home.findViewById(R.id.card_oper_layout));
        tap(dialogView(R.id.my_card_image));
        ListView list = (ListView) opened(CardPackageActivity.class).findViewById(R.id.listview);
        // After linking, the package lists five cards. The first row shows its number split into
        // spaced groups, and of the first two rows only it shows the marker.
        assertEquals(5, list.getCount());
        View first = list.getChildAt(0);
        assertEquals("0000  3501  02", text(first, R.id.card_tv));
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_present).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.iv_present).getVisibility());
        // The server's stored cards confirm the switch: the linked card has isDefault "1" and the
        // earlier card has "0".
        assertEquals("1", healthCard(LI_CARD).get("isDefault").getAsString());
        assertEquals("0", healthCard("0000350101").get("isDefault").getAsString());
    }

    @Test
    public void cardWithoutAPatientFileIsBoundButMarkedUnusable() {
        home("350101", true);
        // The form is launched directly with a supportCardType extra instead of through the
        // dialog. Card 0000350199 still binds, but the success page reports that no patient file
        // exists at the hospital.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelativeCardActivity.class);
        intent.putExtra("supportCardType", "healthCard");
        RelativeCardActivity link = launch(RelativeCardActivity.class, intent);
        type(link, R.id.name_et, LI_NAME);
        type(link, R.id.idcard_et, LI_ID);
        type(link, R.id.card_no_et, "0000350199");
        tap(link.findViewById(R.id.confirm_btn));
        CardAddSuccessActivity done = opened(CardAddSuccessActivity.class);
        assertEquals("该卡暂未在“福州市示范人民医院”建档，请到服务台或自助机完成建档。", text(done, R.id.msg_textview));
        // The card without a patient file still becomes the default, which is why the report
        // screen below shows its tip.
        assertEquals("1", healthCard("0000350199").get("isDefault").getAsString());

        // a screen that needs a usable default card tells so
        View reports = Robolectric.buildActivity(TestreportActivity.class).create().get().getBodyLayout();
        // The tip says the card is cancelled, and it is the tip layout's parent whose visibility
        // is checked.
        assertEquals("您的卡片已注销", text(reports, R.id.tip_content));
        assertEquals(View.VISIBLE, ((View) reports.findViewById(R.id.tip_layout).getParent()).getVisibility());
    }

    @Test
    public void hospitalDividingOutpatientsFromInpatientsLinksInpatientsByRecordNumber() {
        home("510101", true);
        // The hospital category is stored before launch, and the linking screen then hands off to
        // the record-number screen.
        SharedPreferencesUtil.add("CATEGORY_TAG", "hospital");
        launch(RelativeCardActivity.class);
        RelativeBLHCardActivity blh = opened(RelativeBLHCardActivity.class);
        // That screen keeps the phone field hidden.
        assertEquals(View.GONE, blh.findViewById(R.id.phone_layout).getVisibility());
    }
}
