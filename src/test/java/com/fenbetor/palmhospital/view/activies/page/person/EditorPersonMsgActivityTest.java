/*
 * Tests real-name entry on the profile form. The user picks a card on the choice screen. A submit
 * with no area is refused, and a submit after picking an area three levels deep stores the user's
 * auth with the area, card number and name.
 */
package com.fenbetor.palmhospital.view.activies.page.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.view.activies.init.AccountTestCase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EditorPersonMsgActivityTest extends AccountTestCase {

    @Test
    public void realNameIsStoredAndAnEmptyAreaRefused() {
        addSscard();
        tap(profileOrLogin(true).findViewById(R.id.card_layout));
        EditorPersonMsgActivity editor = follow(EditorPersonMsgActivity.class);
        tap(editor.findViewById(R.id.submit_btn));
        UserAuthChoiceSscardCardActivity choice = follow(UserAuthChoiceSscardCardActivity.class);
        tapRow((ListView) choice.findViewById(R.id.listview), 0);
        tap(choice.findViewById(R.id.next_step_btn));
        // The choice screen's result is handed back to the editor by hand, as if it had returned
        // from startActivityForResult.
        shadowOf(editor).receiveResult(new Intent(editor, UserAuthChoiceSscardCardActivity.class),
                Activity.RESULT_OK, shadowOf(choice).getResultIntent());

        tap(editor.findViewById(R.id.submit_btn));
        assertEquals("请选择您的地区", lastToast());
        // The refused submit leaves the seed user without "userAuth".
        assertFalse(seedUser().has("userAuth"));

        tapRow((ListView) editor.findViewById(R.id.listview), 5);
        Dialog areas = ShadowDialog.getLatestDialog();
        // Taking the first row at each of the three levels builds the area "北京市-市辖区-东城区".
        for (int level = 0; level < 3; level++) {
            tapRow((ListView) areas.findViewById(R.id.pull_refresh_list), 0);
        }
        tap(editor.findViewById(R.id.submit_btn));
        waitFor(() -> seedUser().has("userAuth"));
        JsonObject auth = seedUser().getAsJsonObject("userAuth");
        assertEquals("北京市-市辖区-东城区", auth.get("area").getAsString());
        // The card number and name come from the card chosen above.
        assertEquals("350100000009", auth.get("cardNo").getAsString());
        assertEquals("张三", auth.get("name").getAsString());
    }
}
