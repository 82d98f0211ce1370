/*
 * Takes a logged-in user at hospital 130000 through linking a card for a person the hospital knows
 * but has no patient file for, which leads to BuildActivity. The form comes prefilled from the ID
 * number and is checked for a missing phone and for mismatched passwords. On success, the test
 * checks the server's patient record and the new default health card. Relaunching the saved intent
 * then shows that a second filing for the same ID is refused.
 */
package com.fenbetor.palmhospital.view.activies.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.activies.page.card.CardAddSuccessActivity;
import com.fenbetor.palmhospital.view.activies.page.card.CardTestCase;
import com.fenbetor.palmhospital.view.activies.page.card.RelativeCardActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.HospitalServer;

public class BuildActivityTest extends CardTestCase {

    /** A person whom 130000 knows without a patient file (stubs/server/data.json, cards.patients). */
    private static final String ID = "350102199203181024";

    @Test
    public void aPersonKnownWithoutAFileGetsOneAndTheCardThenASecondTryIsRefused() {
        // 130000 hides the card number: the ID number is the card
        tap(home("130000", true).findViewById(R.id.card_oper_layout));
        tap(dialogView(R.id.add_card_image));
        RelativeCardActivity link = opened(RelativeCardActivity.class);
        type(link, R.id.name_et, "王五");
        type(link, R.id.idcard_et, ID);
        tap(link.findViewById(R.id.confirm_btn));

        // The form's intent is kept so the same person can be filed a second time below.
        Intent form = started(BuildActivity.class);
        BuildActivity build = launch(BuildActivity.class, form);
        // Under the resident ID format, the 17th digit (2, even) marks a woman and digits 7 to 14
        // give the birth date 19920318, shown here as 1992.03.18.
        assertTrue(((RadioButton) build.findViewById(R.id.rb_women)).isChecked());
        assertEquals("1992.03.18", text(build, R.id.tv_birth));
        View confirm = build.findViewById(R.id.btn_confirm);
        tap(confirm);
        assertEquals("电话不能为空！", lastToast());

        type(build, R.id.et_tel, "13800000003");
        type(build, R.id.et_add, "福州市鼓楼区示范路3号");
        type(build, R.id.et_pwd, "123456");
        type(build, R.id.et_pwd_confirm, "123450");
        tap(confirm);
        assertEquals("两次输入的就诊卡密码不一致！", lastToast());

        type(build, R.id.et_pwd_confirm, "123456");
        tap(confirm);
        CardAddSuccessActivity done = opened(CardAddSuccessActivity.class);
        assertEquals("就诊时，请先到医院3楼窗口办理补卡。", text(done, R.id.msg_textview));
        JsonObject file = HospitalServer.find(server().section("cards").getAsJsonObject().getAsJsonArray("patients"), "idCard", ID);
        // The joined fields must read 1, then the card password 123456, then the phone number.
        assertEquals("1/123456/13800000003", file.get("sfjd").getAsString() + "/" + file.get("pin000").getAsString()
                + "/" + file.get("tel").getAsString());
        assertEquals("1", healthCard(ID).get("isDefault").getAsString());

        // the same person again: already filed
        BuildActivity again = launch(BuildActivity.class, form);
        type(again, R.id.et_tel, "13800000003");
        type(again, R.id.et_add, "福州市鼓楼区示范路3号");
        type(again, R.id.et_pwd, "654321");
        type(again, R.id.et_pwd_confirm, "654321");
        tap(again.findViewById(R.id.btn_confirm));
        // The refusal arrives asynchronously, so the test waits for the generic failure toast and
        // then checks that the server's reason was also shown.
        waitFor(() -> "建档失败!".equals(lastToast()));
        assertTrue(ShadowToast.showedToast("该身份证号已在本院建档"));
        // The stored card password is still the first one, not 654321.
        assertEquals("123456", file.get("pin000").getAsString());
    }
}
