/*
 * Checks the home screen's launch and its function grid against the server's state for several
 * hospitals. The grid's names must equal serverFunctions for that hospital. A login-only entry
 * tapped while logged out must start LoginActivity with needBack "true". An entry switched off in
 * the server's configs must show a NoOpenDialog and start nothing. The last two tests remove the
 * hospital's health card from the server before tapping 我的预约, so that the card dialog's ListView
 * offers the card types to link.
 */
package com.fenbetor.palmhospital.view.activies.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.fenbetor.palmhospital.R;
import com.fenbetor.palmhospital.prescent.custom.NoOpenDialog;
import com.fenbetor.palmhospital.view.activies.page.card.RelativeCardActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.HospitalServer;

public class HomeActivityTest extends HomeTestCase {

    @Test
    public void laterLaunchLandsOnHomeWithTheServersFunctions() {
        Activity home = home("350402", false);
        assertEquals(HomeActivity.class, home.getClass());
        // The grid must match serverFunctions in both names and order, so a function dropped,
        // added or reordered by the screen fails the test.
        assertEquals(serverFunctions("350402"), grid(home));
    }

    @Test
    public void functionThatNeedsLoginOpensLoginWhenLoggedOut() {
        tapEntry(home("350101", false), "预约挂号");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The needBack extra is compared as the string "true", not as a boolean extra.
        assertEquals("true", next.getStringExtra("needBack"));
    }

    @Test
    public void functionSwitchedOffByItsConfigShowsNoOpenDialog() {
        // The config is changed before home is opened, so the screen sees SUPPORT_HOSPITALNEW as
        // "0" from the start.
        server().section("configs").getAsJsonObject().getAsJsonObject("350101").addProperty("SUPPORT_HOSPITALNEW", "0");
        tapEntry(home("350101", false), "医院新闻");
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoOpenDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A null next intent shows that the tap only raised the dialog and started no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void homeTabOfAHospitalDividingItsFunctionsKeepsTheOutpatientOnes() {
        Activity home = home("510101", false);
        // After ll_left is tapped, the grid must still hold just the outpatient functions, those
        // with no functionType or with type 1, as serverFunctions filters them.
        tap(home.findViewById(R.id.ll_left));
        assertEquals(serverFunctions("510101"), grid(home));
    }

    @Test
    public void cardFunctionWithoutACardOffersLinkingAHealthCardWhereSscardsAreNotConfigured() {
        ListView choices = cardChoices("130000");
        // For 130000 exactly one choice is offered. Tapping it must open RelativeCardActivity with
        // supportCardType healthCard.
        assertEquals(1, choices.getCount());
        tap(row(choices, 0));
        assertEquals("healthCard", started(RelativeCardActivity.class).getStringExtra("supportCardType"));
    }

    @Test
    public void aCardChoiceRowDrawnOnAnotherRowsViewOpensItsOwnEntry() {
        ListView choices = cardChoices("350402");
        // the list reuses the first row's view (添加已建档社保卡) for the second
        tap(choices.getAdapter().getView(1, row(choices, 0), choices));
        assertEquals("healthCard", started(RelativeCardActivity.class).getStringExtra("supportCardType"));
    }

    /** Taps 我的预约 at the hospital, where the user's card is taken away: the card types to link. */
    private ListView cardChoices(String hospitalId) {
        JsonArray cards = server().section("cards").getAsJsonObject().getAsJsonArray("healthCards");
        // HospitalServer.find picks the healthCards entry whose hospitalId matches. It is removed
        // before home is opened, so the app loads the card list without it.
        cards.remove(HospitalServer.find(cards, "hospitalId", hospitalId));
        tapEntry(home(hospitalId, true), "我的预约");
        return (ListView) dialogView(R.id.pull_refresh_list);
    }
}
