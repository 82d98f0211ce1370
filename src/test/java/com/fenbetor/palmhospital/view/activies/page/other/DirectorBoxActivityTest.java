/*
 * Tests the director's mailbox. An empty letter is refused and nothing is stored. A letter sent
 * with the screen's anonymous control is stored as "匿名" and shown on the success page. A letter
 * sent with a gallery photo carries that photo's bytes Base64-encoded. Stored letters are read
 * from the server state's "letters" list.
 */
package com.fenbetor.palmhospital.view.activies.page.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.GridView;

import com.fenbetor.palmhospital.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class DirectorBoxActivityTest extends OtherTestCase {

    @Test
    public void letterIsStoredAndShownOnItsSuccessPage() {
        DirectorBoxActivity box = fromHome(home("350101", true), "院长信箱", DirectorBoxActivity.class);

        tap(box.findViewById(R.id.director_box_commit));
        assertEquals("输入内容不能为空", lastToast());
        // The refused submit must leave the server's letter list empty.
        assertEquals(0, state("letters").size());

        // The rlyt_key click is made only in this test. Here the letter goes out as "匿名", while
        // the second test, which skips it, sends the phone number.
        box.findViewById(R.id.rlyt_key).performClick();
        type(box, R.id.director_box_msg, "门诊候诊区座位太少");
        tap(box.findViewById(R.id.director_box_commit));
        // The screen finishing marks that the submit is done.
        waitFor(box::isFinishing);

        assertEquals(1, state("letters").size());
        JsonObject letter = state("letters").get(0).getAsJsonObject();
        assertEquals("350101", letter.get("hospitalId").getAsString());
        assertEquals("10001", letter.get("userId").getAsString());
        assertEquals("匿名", letter.get("username").getAsString());
        assertEquals("门诊候诊区座位太少", letter.get("content").getAsString());

        DirectorBoxSubmitSuccessActivity sent = follow(DirectorBoxSubmitSuccessActivity.class);
        assertEquals("您的留言：门诊候诊区座位太少", text(sent, R.id.dbca_msg));
        assertEquals("福州市示范人民医院", text(sent, R.id.director_commit_hospital));
    }

    @Test
    public void letterCarriesThePhotoPickedFromTheGallery() throws Exception {
        DirectorBoxActivity box = fromHome(home("350101", true), "院长信箱", DirectorBoxActivity.class);
        GridView grid = (GridView) box.findViewById(R.id.director_box_gridview);

        // Tapping the first tile's image starts the gallery pick. The pick is captured as an
        // intent rather than run.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.gridview_box_img1).performClick();
        Intent pick = shadowOf(box).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ContentValues picture = new ContentValues();
        picture.put(MediaStore.Images.Media.DISPLAY_NAME, "waiting-room.jpg");
        picture.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The inserted media row gives a file path. Bytes are written there so the app has a real
        // file to read once it gets the picked Uri.
        Uri picked = box.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        // the photo itself, at the path the media store gives it
        try (Cursor file = box.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            file.moveToFirst();
            File photo = new File(file.getString(0));
            photo.getParentFile().mkdirs();
            Files.write(photo.toPath(), "JPEG".getBytes("UTF-8"));
        }
        // The pick result is delivered by hand, as the gallery would return it.
        shadowOf(box).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // the photo's tile and the tile that adds one more
        assertEquals(2, grid.getAdapter().getCount());

        type(box, R.id.director_box_msg, "候诊区座位太少，见照片");
        tap(box.findViewById(R.id.director_box_commit));
        waitFor(box::isFinishing);
        JsonObject letter = state("letters").get(0).getAsJsonObject();
        assertEquals("13800000001", letter.get("username").getAsString());
        // Base64.DEFAULT ends with a line break, so both sides are trimmed before they are
        // compared.
        assertEquals(Base64.encodeToString("JPEG".getBytes("UTF-8"), Base64.DEFAULT).trim(),
                letter.getAsJsonArray("pictures").get(0).getAsString().trim());
    }
}
