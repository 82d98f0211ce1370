// Part of the hospital API server stand-in (see HospitalServer): the platform's account calls -
// verification codes, registration, login (with everything the app loads at login), logout, the
// push device token, forgotten and changed passwords, the real-name profile, and what the profile
// shows of the user's insurance transfers (balances are CardEndpoints').
// Data: section users of data.json (a user's ybTransfers by ID number); codes are kept by HospitalServer; the user's cards are read from
// section cards.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.HospitalServer.fail;
import static stubserver.HospitalServer.ok;

final class UserEndpoints {

    /** Keys of a user record that the server keeps to itself. */
    private static final String[] PRIVATE = {"password", "token", "deviceToken", "hospitalId",
            "frequentHospitalIds", "userAuth", "ybTransfers"};
    /** The card lists of section cards, the key of their card number, and their card type. */
    private static final String[][] CARD_KINDS = {{"healthCards", "cardNo", "0"}, {"sscards", "sscardNo", "1"}};
    /** Where the code that allows a new password is kept, beside the phone's SMS code. */
    private static final String RESET = "reset:";

    private UserEndpoints() {
    }

    static void register(final HospitalServer s) {
        // Urls.REGISTER_VERIFY_POST_URL: the phone may come as "phone;hospitalId"
        s.on("rest/user/register/verificationcode.json", r -> {
            String phone = r.str("phone") == null ? "" : r.str("phone").split(";")[0];
            if (!phone.matches("1\\d{10}")) {
                return fail("手机号码格式不正确");
            }
            if (s.user("telMobile", phone) != null) {
                return fail("该手机号已注册");
            }
            s.issueCode(phone);
            return ok();
        });
        // Urls.REGISTER_POST_URL: the password comes as MD5
        s.on("rest/user/register.json", r -> {
            String phone = r.str("telMobile");
            if (phone == null || r.str("password") == null) {
                return fail("手机号码和密码不能为空");
            }
            if (s.user("telMobile", phone) != null) {
                return fail("该手机号已注册");
            }
            if (!s.useCode(phone, r.str("verificationCode"))) {
                return fail("验证码错误");
            }
            JsonArray users = s.section("users").getAsJsonArray();
            JsonObject user = new JsonObject();
            user.addProperty("webUserId", String.valueOf(10001 + users.size()));
            user.addProperty("username", r.str("username") == null ? phone : r.str("username"));
            user.addProperty("telMobile", phone);
            user.addProperty("email", r.str("email") == null ? "" : r.str("email"));
            user.addProperty("password", r.str("password"));
            users.add(user);
            return ok(shown(user));
        });
        // Urls.LOGIN_INIT_POST_URL: the login; the entity holds what the app sets up at login
        s.on("rest/user/login/init.json", r -> {
            JsonObject user = s.user("telMobile", r.str("username"));
            if (user == null) {
                return fail("该手机号未注册");
            }
            if (!user.get("password").getAsString().equals(r.str("password"))) {
                return fail("密码错误");
            }
            String hospitalId = r.str("hospitalId");
            JsonObject entity = new JsonObject();
            entity.add("user", shown(user));
            if (HospitalEndpoints.hospital(s, hospitalId) != null) {
                entity.add("hospitalFunctionList", HospitalEndpoints.functions(s, hospitalId));
                entity.add("businessConfigList", HospitalEndpoints.configs(s, hospitalId));
            }
            JsonArray frequent = new JsonArray();
            if (user.has("frequentHospitalIds")) {
                for (JsonElement id : user.getAsJsonArray("frequentHospitalIds")) {
                    JsonObject row = new JsonObject();
                    row.add("hospitalId", id);
                    frequent.add(row);
                }
            }
            entity.add("hospitalFrequentUsedList", frequent);
            if (user.has("userAuth")) {
                entity.add("userAuth", user.get("userAuth"));
            }
            for (HospitalServer.LoginPart part : s.loginParts) {
                part.fill(user, hospitalId, entity);
            }
            JsonObject reply = ok(entity);
            reply.addProperty("token", HospitalServer.newToken(user));
            return reply;
        });
        // Urls.LOGOUT_POST_URL: the token is stale afterwards
        s.on("rest/user/logout.json", r -> {
            s.caller(r).remove("token");
            return ok();
        });
        // Urls.UMENG_TOKEN_BACK: the device token for push messages
        s.on("rest/devicetoken/token.json", r -> {
            s.caller(r).addProperty("deviceToken", r.str("deviceToken"));
            return ok();
        });
        // Urls.FORGET_PWD_VARIFY: a code for a registered phone (also as "phone;hospitalId")
        s.on("rest/user/forgetpwd/verificationcode.json", r -> {
            String phone = r.str("phone") == null ? "" : r.str("phone").split(";")[0];
            if (s.user("telMobile", phone) == null) {
                return fail("该手机号未注册");
            }
            s.issueCode(phone);
            return ok();
        });
        // Urls.BIND_CARD_POST_URL (forgotten password): the tail numbers of the user's cards of
        // one kind, whose holder's ID number is asked for; none when the user has no card
        s.on("rest/card/bindcardmsg.json", r -> {
            JsonObject user = s.user("telMobile", r.str("phone"));
            if (user == null) {
                return fail("该手机号未注册");
            }
            JsonObject entity = new JsonObject();
            String[] kind = holderKind(s, user);
            if (kind != null) {
                StringBuilder tails = new StringBuilder();
                for (JsonObject card : cards(s, user, kind[0])) {
                    String no = card.get(kind[1]).getAsString();
                    String tail = no.substring(Math.max(0, no.length() - 4));
                    if (tails.indexOf(tail) < 0) {
                        tails.append(tails.length() > 0 ? "、" : "").append(tail);
                    }
                }
                entity.addProperty("cardNoSort", tails.toString());
                entity.addProperty("cardtype", kind[2]);
            }
            return ok(entity);
        });
        // Urls.CHECK_FORGET_PWD: the SMS code and, for a user with cards, the ID number of one of
        // their holders; the answer's vCode allows one new password
        s.on("rest/user/forgetpwd/check.json", r -> {
            String phone = r.str("phone");
            JsonObject user = s.user("telMobile", phone);
            if (user == null) {
                return fail("该手机号未注册");
            }
            String[] kind = holderKind(s, user);
            if (kind != null && !holds(cards(s, user, kind[0]), r.str("idCard"))) {
                return fail("身份证号码与持卡人不符");
            }
            if (!s.useCode(phone, r.str("verificationCode"))) {
                return fail("验证码错误");
            }
            JsonObject entity = new JsonObject();
            entity.addProperty("vCode", s.issueCode(RESET + phone));
            return ok(entity);
        });
        // Urls.CHANGE_FORGET_PWD: the new password (MD5) with the vCode of the check
        s.on("rest/user/forgetpwd/changePassword.json", r -> {
            String phone = r.str("phone");
            JsonObject user = s.user("telMobile", phone);
            if (user == null || r.str("password") == null) {
                return fail("手机号码和密码不能为空");
            }
            if (!s.useCode(RESET + phone, r.str("verificationCode"))) {
                return fail("验证已失效，请重新验证");
            }
            user.addProperty("password", r.str("password"));
            user.remove("token");
            return ok(shown(user));
        });
        // Urls.CHANGE_POST_URL: old and new password (MD5) of the caller
        s.on("rest/user/changePassword.json", r -> {
            JsonObject user = s.caller(r);
            if (!user.get("password").getAsString().equals(r.str("oldPassword"))) {
                return fail("原密码错误");
            }
            if (r.str("password") == null) {
                return fail("新密码不能为空");
            }
            user.addProperty("password", r.str("password"));
            return ok(shown(user));
        });
        // Urls.USER_AUTH: the real-name profile, from one of the caller's social-security cards
        s.on("rest/user/auth/save.json", r -> {
            JsonObject user = s.caller(r);
            if (r.str("area") == null) {
                return fail("请选择您的地区");
            }
            JsonObject card = card(s, user, r.str("cardNo"), CARD_KINDS[1]);
            if (card == null) {
                return fail("请先绑定该社保卡");
            }
            JsonObject auth = new JsonObject();
            auth.add("name", card.get("name"));
            auth.addProperty("sex", r.str("sex"));
            auth.add("idCard", card.get("idCard"));
            auth.addProperty("cardNo", r.str("cardNo"));
            auth.addProperty("area", r.str("area"));
            user.add("userAuth", auth);
            return ok(auth);
        });
        // Urls.GET_YB_INCOME_POST: the caller's insurance transfers for an ID number, months
        // startDate to endDate (yyyyMM)
        s.on("rest/transfer/query.json", r -> {
            JsonObject user = s.caller(r);
            JsonArray rows = new JsonArray();
            String start = r.str("startDate") == null ? "" : r.str("startDate");
            String end = r.str("endDate") == null ? "999999" : r.str("endDate");
            if (user.has("ybTransfers")) {
                for (JsonElement e : user.getAsJsonArray("ybTransfers")) {
                    JsonObject row = e.getAsJsonObject();
                    String month = row.get("transferDate").getAsString().replaceAll("\\D", "").substring(0, 6);
                    if (row.get("idCard").getAsString().equals(r.str("idCard"))
                            && month.compareTo(start) >= 0 && month.compareTo(end) <= 0) {
                        rows.add(row);
                    }
                }
            }
            return ok(rows);
        });
    }

    /** The user's cards in a list of section cards. */
    private static List<JsonObject> cards(HospitalServer s, JsonObject user, String list) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        String username = user.get("username").getAsString();
        for (JsonElement e : s.section("cards").getAsJsonObject().getAsJsonArray(list)) {
            JsonElement owner = e.getAsJsonObject().get("username");
            if (owner != null && username.equals(owner.getAsString())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /** The user's card of a kind with that number, or null. */
    private static JsonObject card(HospitalServer s, JsonObject user, String cardNo, String[] kind) {
        for (JsonObject card : cards(s, user, kind[0])) {
            if (card.has(kind[1]) && card.get(kind[1]).getAsString().equals(cardNo)) {
                return card;
            }
        }
        return null;
    }

    /** The kind of card whose holders vouch for the user: health cards first; null if none. */
    private static String[] holderKind(HospitalServer s, JsonObject user) {
        for (String[] kind : CARD_KINDS) {
            if (!cards(s, user, kind[0]).isEmpty()) {
                return kind;
            }
        }
        return null;
    }

    private static boolean holds(List<JsonObject> cards, String idCard) {
        for (JsonObject card : cards) {
            if (card.has("idCard") && card.get("idCard").getAsString().equalsIgnoreCase(idCard)) {
                return true;
            }
        }
        return false;
    }

    /** The user as the app's User bean reads it, without what the server keeps to itself. */
    static JsonObject shown(JsonObject user) {
        JsonObject copy = user.deepCopy();
        for (String key : PRIVATE) {
            copy.remove(key);
        }
        return copy;
    }
}
