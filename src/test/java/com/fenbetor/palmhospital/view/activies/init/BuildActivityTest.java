package com.fenbetor.palmhospital.view.activies.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.HealthCard;
import com.fenbetor.palmhospital.view.activies.page.card.CardAddSuccessActivity;
import com.fenbetor.palmhospital.view.activies.page.card.CardTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.HospitalServer;

public class BuildActivityTest extends CardTestCase {

    private static final String ID = "350102199203181024";

    @Test
    public void createdFileThenTheCardIsBound() {
        home("350101", true);
        HealthCard card = new HealthCard();
        card.setName("王五");
        card.setIdCard(ID);
        card.setCardNo(ID);
        card.setHospitalId("350101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuildActivity.class);
        intent.putExtra("result", card);
        BuildActivity build = launch(BuildActivity.class, intent);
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
        assertNotNull(HospitalServer.find(server().section("cards").getAsJsonObject().getAsJsonArray("patients"), "idCard", ID));
        assertEquals("1", healthCard(ID).get("isDefault").getAsString());
    }
}
