// Part of the hospital API server stand-in (see HospitalServer): the platform's calls for
// patient cards (CardApi): health cards, social-security cards, the default card, the patient file
// (建档) at a hospital, a card's balances, OCR.
// Data: section cards of data.json:
// - healthCards and sscards, each row with the username of its owner; isDefault "1" marks the
//   user's default card at a health card's hospital, defaultHospitals the hospitals at which an
//   sscard is the user's default;
// - patients: the hospitals' patient files (a card is usable at a hospital that has its file),
//   with the card's balances: prepay (预交金) and mstBalance (健康通); sfjd "0" marks a person the
//   platform knows who has no file yet;
// - insured: the social-security accounts (personAccount, 医保个人账户);
// - ocrAreas: the areas whose social-security cards OCR reads;
// - ocr: OCR is not rebuilt here: a picture is known by the MD5 (hex) of its bytes, and a known
//   picture gives its card's numbers; any other cannot be recognised.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import static stubserver.HospitalServer.fail;
import static stubserver.HospitalServer.find;
import static stubserver.HospitalServer.ok;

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
            for (JsonElement e : health) {
                if (hospitalId != null && hospitalId.equals(str(e.getAsJsonObject(), "hospitalId"))) {
                    frequent.add(e);
                }
            }
            frequent.addAll(sscards);
            entity.add("cardFrequentUsedList", frequent);
            JsonObject chosen = defaultCard(s, username, hospitalId);
            entity.add("defaultCard", chosen == null ? new JsonObject() : chosen);
        });
        // Urls.BIND_HEALTH_CARD_URL: binds (or, for a card the user has, updates) a health card,
        // which becomes the default at its hospital
        s.on("rest/healthcard/add.json", r -> {
            String username = username(s, r);
            String hospitalId = r.str("hospitalId");
            if (HospitalEndpoints.hospital(s, hospitalId) == null) {
                return fail("医院不存在");
            }
            if (r.str("name") == null || r.str("idCard") == null || r.str("cardNo") == null) {
                return fail("姓名、身份证号和卡号不能为空");
            }
            JsonObject card = healthCard(s, username, hospitalId, r.str("cardNo"));
            if (card == null) {
                card = new JsonObject();
                card.addProperty("username", username);
                card.addProperty("cardId", nextId(rows(s, "healthCards"), "cardId"));
                card.addProperty("hospitalId", hospitalId);
                card.addProperty("cardNo", r.str("cardNo"));
                card.addProperty("cardtype", "0");
                rows(s, "healthCards").add(card);
            }
            card.addProperty("name", r.str("name"));
            card.addProperty("idCard", r.str("idCard"));
            setDefault(s, username, hospitalId, card);
            return ok(card);
        });
        // Urls.BIND_SSCARD_POST_URL: binds (or updates) a social-security card, which becomes the
        // default at the hospital
        s.on("rest/sscard/add.json", r -> {
            String username = username(s, r);
            JsonObject hospital = HospitalEndpoints.hospital(s, r.str("hospitalId"));
            if (hospital == null) {
                return fail("医院不存在");
            }
            String sscardNo = r.str("sscardNo");
            if (r.str("name") == null || r.str("idCard") == null || sscardNo == null) {
                return fail("姓名、身份证号和社保卡号不能为空");
            }
            JsonObject card = sscard(s, username, "sscardNo", sscardNo);
            if (card == null) {
                card = new JsonObject();
                card.addProperty("username", username);
                card.addProperty("id", nextId(rows(s, "sscards"), "id"));
                card.addProperty("sscardNo", sscardNo);
                card.addProperty("cardNo", sscardNo);
                card.addProperty("cardtype", "1");
                card.add("branchCode", hospital.get("areaCode"));
                rows(s, "sscards").add(card);
            }
            card.addProperty("name", r.str("name"));
            card.addProperty("idCard", r.str("idCard"));
            card.addProperty("siid", r.str("siid"));
            setDefault(s, username, r.str("hospitalId"), card);
            return ok(card);
        });
        // Urls.UNBIND_HEALTH_CARD_URL
        s.on("rest/healthcard/unbind.json", r -> {
            String username = username(s, r);
            for (JsonElement e : rows(s, "healthCards")) {
                JsonObject card = e.getAsJsonObject();
                if (username.equals(str(card, "username")) && card.get("cardId").getAsString().equals(r.str("cardId"))) {
                    rows(s, "healthCards").remove(card);
                    return ok();
                }
            }
            return fail("卡片不存在");
        });
        // Urls.UNBIND_SSCARD_POST_URL
        s.on("rest/sscard/unbind.json", r -> {
            JsonObject card = sscard(s, username(s, r), "id", r.str("id"));
            if (card == null) {
                return fail("卡片不存在");
            }
            rows(s, "sscards").remove(card);
            return ok();
        });
        // Urls.SET_DEFAULTCARD_POST_URL: cardtype "0" a health card of the hospital, "1" an sscard
        s.on("rest/defaultcard/default.json", r -> {
            String username = username(s, r);
            String hospitalId = r.str("hospitalId");
            JsonObject card = "1".equals(r.str("cardtype"))
                    ? sscard(s, username, "sscardNo", r.str("cardNo"))
                    : healthCard(s, username, hospitalId, r.str("cardNo"));
            if (card == null) {
                return fail("卡片不存在");
            }
            setDefault(s, username, hospitalId, card);
            return ok();
        });
        // Urls.CARD_BUILD_CHECK: with createFile the patient file is created (BuildActivity);
        // without, the card is checked: usable if the hospital has its file
        s.on("rest/patient/verifyandcreatefile.json", r -> {
            username(s, r);
            String hospitalId = r.str("hospitalId");
            if (r.str("createFile") != null) {
                return createFile(s, r, hospitalId);
            }
            JsonObject file = patient(s, hospitalId, r.str("cardtype"), r.str("cardNo"));
            if (file == null || !file.get("name").getAsString().equals(r.str("name"))) {
                return fail("该卡暂未在本院建档");
            }
            return ok(file);
        });
        // Urls.PATIENT_BASEINFO: the card's patient file, with its prepay balance
        s.on("rest/patient/baseInfo.json", r -> {
            username(s, r);
            JsonObject file = patient(s, r.str("hospitalId"), r.str("cardtype"), r.str("cardNo"));
            if (file == null) {
                return fail("未查询到该卡的患者信息");
            }
            if (!file.get("name").getAsString().equals(r.str("name"))) {
                return fail("姓名与卡号不符");
            }
            // the prepay account, where there is one, is kept by PrePayEndpoints
            JsonObject account = PrePayEndpoints.account(s, r.str("hospitalId"), r.str("cardNo"));
            if (account != null) {
                file = file.deepCopy();
                file.add("prepay", account.get("prepay"));
                file.add("hasCashAccount", account.get("hasCashAccount"));
            }
            return ok(file);
        });
        // Urls.PATIENT_INSURED_INFO: the social-security account of the card
        s.on("rest/patient/insuredInfo.json", r -> {
            username(s, r);
            JsonObject account = find(rows(s, "insured"), "sscardNo", r.str("cardNo"));
            if (account == null || !account.get("name").getAsString().equals(r.str("name"))) {
                return fail("未查询到医保账户信息");
            }
            return ok(account);
        });
        // Urls.HEALTH_MST_BALANCE: the 健康通 balance of the card (openId is its number)
        s.on("rest/mst/balance.json", r -> {
            username(s, r);
            JsonObject file = find(rows(s, "patients"), "cardNo", r.str("openId"));
            if (file == null || !file.has("mstBalance")) {
                return fail("该卡未开通健康通");
            }
            JsonObject entity = new JsonObject();
            entity.add("balance", file.get("mstBalance"));
            return ok(entity);
        });
        // Urls.SUPPORT_OCR_AREA
        s.on("rest/ocr/area.json", r -> ok(rows(s, "ocrAreas")));
        // Urls.OCR_IDENTIFY: cardImg is the picture in Base64
        s.on("rest/ocr/card.json", r -> {
            username(s, r);
            byte[] picture = Base64.getMimeDecoder().decode(r.str("cardImg") == null ? "" : r.str("cardImg"));
            JsonObject known = find(rows(s, "ocr"), "md5", md5(picture));
            if (known == null) {
                return fail("无法识别该卡信息");
            }
            JsonObject entity = known.deepCopy();
            entity.remove("md5");
            return ok(entity);
        });
    }

    /** Creates the patient file of the form's person at the hospital; one file per ID number. */
    private static JsonObject createFile(HospitalServer s, Request r, String hospitalId) {
        if (HospitalEndpoints.hospital(s, hospitalId) == null) {
            return fail("医院不存在");
        }
        String[] required = {"name", "idCard", "cardNo", "tel", "address", "password"};
        for (String key : required) {
            if (r.str(key) == null) {
                return fail("建档信息不完整");
            }
        }
        JsonObject file = null;
        for (JsonElement e : rows(s, "patients")) {
            JsonObject row = e.getAsJsonObject();
            if (hospitalId.equals(str(row, "hospitalId")) && r.str("idCard").equals(str(row, "idCard"))) {
                if (!"0".equals(str(row, "sfjd"))) {
                    return fail("该身份证号已在本院建档");
                }
                // a person the platform knows without a file: the file is made on that row
                file = row;
            }
        }
        if (file == null) {
            file = new JsonObject();
            rows(s, "patients").add(file);
        }
        file.addProperty("hospitalId", hospitalId);
        file.addProperty("cardNo", r.str("cardNo"));
        file.addProperty("name", r.str("name"));
        file.addProperty("idCard", r.str("idCard"));
        file.addProperty("sexCode", r.str("sexCode"));
        file.addProperty("sexName", r.str("sexName"));
        file.addProperty("birthday", r.str("birthday"));
        file.addProperty("tel", r.str("tel"));
        file.addProperty("address", r.str("address"));
        file.addProperty("pin000", r.str("password"));
        file.addProperty("prepay", "0.00");
        file.addProperty("hasCashAccount", "0");
        file.addProperty("sfjd", "1");
        file.addProperty("sfzy", "");
        return ok(file);
    }

    /** The user's key in the card rows, from the login of the call. */
    private static String username(HospitalServer s, Request r) {
        return s.caller(r).get("username").getAsString();
    }

    static JsonArray rows(HospitalServer s, String list) {
        return s.section("cards").getAsJsonObject().getAsJsonArray(list);
    }

    /** The rows of a cards list that belong to the user. */
    static JsonArray owned(HospitalServer s, String list, String username) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : rows(s, list)) {
            if (username.equals(str(e.getAsJsonObject(), "username"))) {
                rows.add(e);
            }
        }
        return rows;
    }

    private static JsonObject healthCard(HospitalServer s, String username, String hospitalId, String cardNo) {
        for (JsonElement e : owned(s, "healthCards", username)) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("hospitalId").getAsString().equals(hospitalId) && card.get("cardNo").getAsString().equals(cardNo)) {
                return card;
            }
        }
        return null;
    }

    private static JsonObject sscard(HospitalServer s, String username, String key, String value) {
        return value == null ? null : find(owned(s, "sscards", username), key, value);
    }

    /** The user's default card at the hospital (a health card or an sscard row), or null. */
    static JsonObject defaultCard(HospitalServer s, String username, String hospitalId) {
        for (JsonElement e : owned(s, "healthCards", username)) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("hospitalId").getAsString().equals(hospitalId) && "1".equals(str(card, "isDefault"))) {
                return card;
            }
        }
        for (JsonElement e : owned(s, "sscards", username)) {
            JsonObject card = e.getAsJsonObject();
            if (defaultHospitals(card).contains(new JsonPrimitive(String.valueOf(hospitalId)))) {
                return card;
            }
        }
        return null;
    }

    /** Makes the card (a row of healthCards or sscards) the user's only default at the hospital. */
    private static void setDefault(HospitalServer s, String username, String hospitalId, JsonObject card) {
        JsonPrimitive hospital = new JsonPrimitive(hospitalId);
        for (JsonElement e : owned(s, "healthCards", username)) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("hospitalId").equals(hospital)) {
                row.addProperty("isDefault", row == card ? "1" : "0");
            }
        }
        for (JsonElement e : owned(s, "sscards", username)) {
            JsonArray at = defaultHospitals(e.getAsJsonObject());
            at.remove(hospital);
            if (e == card) {
                at.add(hospital);
            }
        }
    }

    /** The hospitals at which the sscard row is its user's default. */
    private static JsonArray defaultHospitals(JsonObject sscard) {
        if (!sscard.has("defaultHospitals")) {
            sscard.add("defaultHospitals", new JsonArray());
        }
        return sscard.getAsJsonArray("defaultHospitals");
    }

    /**
     * The hospital's patient file of a card: a health card ("0") by its number, a social-security
     * card ("1") by the ID number of the person it is bound for.
     */
    private static JsonObject patient(HospitalServer s, String hospitalId, String cardtype, String cardNo) {
        String key = "cardNo";
        String value = cardNo;
        if ("1".equals(cardtype)) {
            JsonObject card = find(rows(s, "sscards"), "sscardNo", String.valueOf(cardNo));
            key = "idCard";
            value = card == null ? null : str(card, "idCard");
        }
        for (JsonElement e : rows(s, "patients")) {
            JsonObject file = e.getAsJsonObject();
            if (String.valueOf(hospitalId).equals(str(file, "hospitalId")) && value != null && value.equals(str(file, key))) {
                return file;
            }
        }
        return null;
    }

    /** One more than the largest numeric id of the rows. */
    private static String nextId(JsonArray rows, String key) {
        long max = 0;
        for (JsonElement e : rows) {
            max = Math.max(max, Long.parseLong(e.getAsJsonObject().get(key).getAsString()));
        }
        return String.valueOf(max + 1);
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }
}
