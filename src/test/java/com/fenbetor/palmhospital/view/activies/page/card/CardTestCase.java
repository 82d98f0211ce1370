package com.fenbetor.palmhospital.view.activies.page.card;

import com.fenbetor.palmhospital.testing.AppTestCase;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubserver.HospitalServer;

/** Helpers of the card screen tests. */
public abstract class CardTestCase extends AppTestCase {

    /** A person with a patient file at 350101 (stubs/server/data.json, cards.patients). */
    protected static final String LI_NAME = "李四";
    protected static final String LI_ID = "350102198805121235";
    protected static final String LI_CARD = "0000350102";

    /** Gives the seed user a second health card at 350101, Li's, not the default. */
    protected void addLiCard() {
        server().section("cards").getAsJsonObject().getAsJsonArray("healthCards").add(JsonParser.parseString(
                "{\"username\":\"" + USER + "\",\"cardId\":\"9\",\"hospitalId\":\"350101\",\"cardNo\":\"" + LI_CARD
                        + "\",\"cardtype\":\"0\",\"name\":\"" + LI_NAME + "\",\"idCard\":\"" + LI_ID + "\",\"isDefault\":\"0\"}"));
    }

    /** The seed user's health card row of the server with that number, or null. */
    protected JsonObject healthCard(String cardNo) {
        return HospitalServer.find(server().section("cards").getAsJsonObject().getAsJsonArray("healthCards"),
                "cardNo", cardNo);
    }
}
