// Part of the hospital API server stand-in (see HospitalServer): the platform's account calls -
// verification codes, registration, login (with everything the app loads at login), logout and the
// push device token. Data: section users of data.json; codes are kept by HospitalServer.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubserver.HospitalServer.fail;
import static stubserver.HospitalServer.ok;

final class UserEndpoints {

    /** Keys of a user record that the server keeps to itself. */
    private static final String[] PRIVATE = {"password", "token", "deviceToken", "hospitalId",
            "frequentHospitalIds", "userAuth"};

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
