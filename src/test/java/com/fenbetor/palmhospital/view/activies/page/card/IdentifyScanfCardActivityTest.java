/*
 * Tests the card photo recognition path. The first test goes from the add-card dialog through the
 * link form's scan option to the scan screen. It feeds in a generated photo of the known colour
 * through a faked gallery pick and chooses an area on the crop screen. It then checks that
 * recognition fills in the ID and card number, links the card, and reads the stored
 * social-security card on the server. The second launches the recognition screen directly with a
 * red photo and expects the failure message. Both build their pictures with photo.
 */
package com.fenbetor.palmhospital.view.activies.page.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.bean.OcrArea;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IdentifyScanfCardActivityTest extends CardTestCase {

    /**
     * The card photo OCR knows: data.json's cards.ocr holds the MD5 of the picture uploaded for it,
     * the frame CropScanfCardActivity cuts from the screen showing it.
     */
    private static final int KNOWN = Color.rgb(30, 110, 200);

    @Test
    public void knownPictureFillsTheLinkFormWithItsNumbers() throws IOException {
        Activity home = home("350101", true);
        tap(home.findViewById(R.id.card_oper_layout));
        tap(dialogView(R.id.add_card_image));
        RelativeCardActivity link = opened(RelativeCardActivity.class);
        ((ViewGroup) link.findViewById(R.id.top_layout)).getChildAt(1).performClick();
        tap(link.findViewById(R.id.scanf_layout));

        CardScanfActivity scan = opened(CardScanfActivity.class);
        ShadowActivity shadow = shadowOf(scan);
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(() -> { // the photo can be chosen once the OCR areas have come
            // Taps until a pick intent has started: each pass drains the started-for-result
            // intents and keeps the first ACTION_PICK one.
            tap(scan.findViewById(R.id.choose_photo_btn));
            for (ShadowActivity.IntentForResult next; found[0] == null && (next = shadow.getNextStartedActivityForResult()) != null; ) {
                found[0] = Intent.ACTION_PICK.equals(next.intent.getAction()) ? next : null;
            }
            return found[0] != null;
        });
        ShadowActivity.IntentForResult pick = found[0];
        // The content resolver shadow serves this URI, image id 1, from the generated file, and
        // the URI is handed back to the scan screen as the pick result.
        Uri chosen = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(chosen, new FileInputStream(photo(KNOWN)));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(chosen));

        CropScanfCardActivity crop = opened(CropScanfCardActivity.class);
        ListView areas = (ListView) dialogView(R.id.pull_refresh_list);
        // Row 1 of the area dialog is the one whose name, 福州市, the test then waits for.
        tap(row(areas, 1));
        TextView area = (TextView) crop.findViewById(R.id.city_text);
        waitFor(() -> "福州市".equals(area.getText().toString())); // once its card outline has come
        tap(crop.findViewById(R.id.confirm_imageview));

        // The recognition screen opens and then hands over to a new link form that holds the
        // recognised numbers.
        opened(IdentifyScanfCardActivity.class);
        link = opened(RelativeCardActivity.class);
        assertEquals("350102199001011238", text(link, R.id.idcard_et));
        assertEquals("A35010001", text(link, R.id.card_no_et));

        // linked as a social-security card, the default at this hospital
        type(link, R.id.name_et, "张三");
        tap(link.findViewById(R.id.confirm_btn));
        opened(CardAddSuccessActivity.class);
        // The first sscard on the server is the one just linked, and its defaultHospitals list
        // holds only 350101.
        JsonObject sscard = server().section("cards").getAsJsonObject().getAsJsonArray("sscards").get(0).getAsJsonObject();
        assertEquals("A35010001", sscard.get("sscardNo").getAsString());
        assertEquals("[\"350101\"]", sscard.get("defaultHospitals").toString());
    }

    @Test
    public void unknownPictureCannotBeRecognised() throws IOException {
        home("350101", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentifyScanfCardActivity.class);
        // The photo is passed as a file path and the area as an OcrArea parsed from JSON, skipping
        // the scan and crop screens.
        intent.putExtra("targetPhoto", photo(Color.RED).getAbsolutePath());
        intent.putExtra("ocrArea", new Gson().fromJson("{\"areaName\":\"福州市\",\"areaCode\":\"350100\"}", OcrArea.class));
        IdentifyScanfCardActivity identify = launch(IdentifyScanfCardActivity.class, intent);
        TextView status = (TextView) identify.findViewById(R.id.status_textview);
        waitFor(() -> "很遗憾，无法识别该卡信息...".equals(status.getText().toString()));
        // On failure, the cancel button reads 再试一次.
        assertEquals("再试一次", text(identify, R.id.cancle_btn));
    }

    /** A card photo as the camera or the gallery gives it: a small picture in one colour. */
    private static File photo(int colour) throws FileNotFoundException {
        // Every call writes the same cache file, card.png, replacing the previous picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 250, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        // PNG is lossless (the quality argument is ignored), so every pixel keeps the exact
        // colour, which is what the MD5 for KNOWN relies on.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        return file;
    }
}
