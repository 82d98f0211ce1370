/*
 * Drives the settings screen of a logged-in account through two paths: logging out through its
 * confirm dialog, and the version check that offers an update. The logout test follows control to
 * the login screen and then back to home. At each step it checks that the server's seed user has
 * no token and that UserManager holds no user. The update test adds a newer version entry to the
 * server's versions section before tapping the row, so the check finds that entry.
 */
package com.fenbetor.palmhospital.view.activies.page.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.custom.UpdateVersionMessageDialog;
import com.fenbetor.palmhospital.prescent.manager.UserManager;
import com.fenbetor.palmhospital.view.activies.init.AccountTestCase;
import com.fenbetor.palmhospital.view.activies.init.HomeActivity;
import com.fenbetor.palmhospital.view.activies.init.LoginActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class SettingActivityTest extends AccountTestCase {

    @Test
    public void logOutReturnsToALoggedOutHome() {
        SettingActivity settings = settings();
        assertEquals("当前账号:138****0001", text(settings, R.id.current_account));
        // Logging out takes two taps: the exit button opens a dialog, and only that dialog's
        // confirm button goes on.
        tap(settings.findViewById(R.id.exit_btn));
        tap(dialogView(R.id.confirm_btn));
        LoginActivity login = opened(LoginActivity.class);
        assertFalse(seedUser().has("token"));
        assertNull(UserManager.getInstance().getUser());
        // Backing out of the login screen lands on home, where the user must still be null, so
        // home does not bring the session back.
        login.onBackPressed();
        opened(HomeActivity.class);
        assertNull(UserManager.getInstance().getUser());
    }

    @Test
    public void theUpdateCheckOffersANewerVersion() {
        SettingActivity settings = settings();
        // The entry's package name and platform match the app; the dialog that follows shows that
        // versionCode 101 is treated as newer than the running build.
        server().section("versions").getAsJsonArray().add(JsonParser.parseString(
                "{\"packageName\":\"com.fenbetor.palmhospital\",\"platform\":\"android\",\"versionCode\":101,"
                        + "\"versionName\":\"1.0.1\",\"forceUpdate\":\"false\",\"url\":\"http://update.example/a.apk\","
                        + "\"log\":\"修复问题\"}"));
        // The storage state is set before the row is tapped, so it is already in place while the
        // update check runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tapRow(settings.findViewById(R.id.listview), "版本更新");
        // The dialog only appears after the version request returns, so the latest dialog is
        // polled until it is the update dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionMessageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
