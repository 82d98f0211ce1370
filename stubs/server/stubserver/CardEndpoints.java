// Part of the hospital API server stand-in (see HospitalServer): the platform's calls for
// patient cards: health cards, social-security cards, the default card, OCR.
// Data: section cards of data.json (healthCards and sscards, each row with the username of its
// owner; isDefault "1" marks the user's default card at that row's hospital, or in general for an
// sscard).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CardEndpoints {

    private CardEndpoints() {
    }

    static void register(HospitalServer s) {
        // the login reply carries the user's cards (UserApi.login)
        s.onLogin((user, hospitalId, entity) -> {
            String username = user.get("username").getAsString();
            JsonArray health = owned(s, "healthCards", username);
            JsonArray sscards = owned(s, "sscards", username);
            entity.add("healthCardList", health);
            entity.add("sscardList", sscards);
            JsonArray frequent = new JsonArray();
            JsonObject chosen = null;
            for (JsonElement e : health) {
                JsonObject card = e.getAsJsonObject();
                if (hospitalId != null && hospitalId.equals(str(card, "hospitalId"))) {
                    frequent.add(card);
                    if (chosen == null || "1".equals(str(card, "isDefault"))) {
                        chosen = card;
                    }
                }
            }
            for (JsonElement e : sscards) {
                JsonObject card = e.getAsJsonObject();
                frequent.add(card);
                if (chosen == null && "1".equals(str(card, "isDefault"))) {
                    chosen = card;
                }
            }
            entity.add("cardFrequentUsedList", frequent);
            entity.add("defaultCard", chosen == null ? new JsonObject() : chosen);
        });
    }

    /** The rows of a cards list that belong to the user. */
    static JsonArray owned(HospitalServer s, String list, String username) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : s.section("cards").getAsJsonObject().getAsJsonArray(list)) {
            if (username.equals(str(e.getAsJsonObject(), "username"))) {
                rows.add(e);
            }
        }
        return rows;
    }

    static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }
}
