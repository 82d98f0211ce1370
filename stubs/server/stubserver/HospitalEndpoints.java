// Part of the hospital API server stand-in (see HospitalServer): the platform's hospital calls -
// the app's latest version, the hospitals, their functions, business config, ads and "about us",
// and a user's change of hospital. Data: sections versions, hospitals, functions, configs, ads,
// about of data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

import static stubserver.HospitalServer.fail;
import static stubserver.HospitalServer.find;
import static stubserver.HospitalServer.ok;

final class HospitalEndpoints {

    private HospitalEndpoints() {
    }

    static void register(final HospitalServer s) {
        // GloableConfig.UPDATE_APP (a fixed host, reached through the JVM's proxy settings)
        s.on("app/public/lastversion.json", r -> {
            JsonObject latest = null;
            for (JsonElement e : s.section("versions").getAsJsonArray()) {
                JsonObject v = e.getAsJsonObject();
                boolean newer = latest == null
                        || v.get("versionCode").getAsInt() > latest.get("versionCode").getAsInt();
                if (v.get("packageName").getAsString().equals(r.str("packageName")) && newer) {
                    latest = v;
                }
            }
            return latest == null ? fail("没有该应用的版本信息") : ok(latest);
        });
        // Urls.HOSPITAL_POST_URL
        s.on("rest/hospital/query/all.json", r -> ok(s.section("hospitals")));
        // Urls.QUERY_HOSPITAL_POST_URL: an unknown id gives an empty entity
        s.on("rest/hospital/query/param.json", r -> ok(hospital(s, r.str("hospitalId"))));
        // Urls.HOSPITALFUNCTION_POST_URL
        s.on("rest/hospital/function/query.json", r -> {
            String id = r.str("hospitalId");
            return hospital(s, id) == null ? fail("医院不存在") : ok(functions(s, id));
        });
        // Urls.HOSPITAL_CONFIG_POST_URL
        s.on("rest/businessconfig/query.json", r -> {
            String id = r.str("hospitalId");
            return hospital(s, id) == null ? fail("医院不存在") : ok(configs(s, id));
        });
        // Urls.GET_HOSPITAL_IMAGELIST_URL
        s.on("rest/advimage/query.json", r -> {
            String id = r.str("hospitalId");
            return hospital(s, id) == null ? fail("医院不存在")
                    : ok(perHospital(s, "ads", id, new JsonArray()));
        });
        // Urls.HOSPITAL_CHANGE_POST_URL: the user's current hospital, first of the frequent ones
        s.on("rest/hospital/change.json", r -> {
            String id = r.str("hospitalId");
            JsonObject user = s.user("webUserId", r.str("userId"));
            if (hospital(s, id) == null) {
                return fail("医院不存在");
            }
            if (user == null) {
                return fail("用户不存在");
            }
            user.addProperty("hospitalId", id);
            JsonArray frequent = user.has("frequentHospitalIds")
                    ? user.getAsJsonArray("frequentHospitalIds") : new JsonArray();
            frequent.remove(new JsonPrimitive(id));
            JsonArray moved = new JsonArray();
            moved.add(id);
            moved.addAll(frequent);
            user.add("frequentHospitalIds", moved);
            return ok();
        });
        // Urls.GET_ABOUT_WE_POST
        s.on("rest/aboutus/query/aboutus.json", r -> {
            s.caller(r);
            JsonElement about = perHospital(s, "about", r.str("hospitalId"), null);
            return about == null ? fail("暂无医院介绍") : ok(about);
        });
    }

    /** The hospital with that id, or null. */
    static JsonObject hospital(HospitalServer s, String id) {
        return id == null ? null : find(s.section("hospitals").getAsJsonArray(), "hospitalId", id);
    }

    /** The hospital's functions (with their children) as HospitalFunction rows. */
    static JsonArray functions(HospitalServer s, String hospitalId) {
        return perHospital(s, "functions", hospitalId, new JsonArray()).getAsJsonArray();
    }

    /** The hospital's business config as the list of {configCode, configValue} the app reads. */
    static JsonArray configs(HospitalServer s, String hospitalId) {
        JsonArray list = new JsonArray();
        JsonElement config = perHospital(s, "configs", hospitalId, new JsonObject());
        for (Map.Entry<String, JsonElement> e : config.getAsJsonObject().entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("configCode", e.getKey());
            row.add("configValue", e.getValue());
            list.add(row);
        }
        return list;
    }

    /** What a section keyed by hospital id holds for the hospital, or the default. */
    private static JsonElement perHospital(HospitalServer s, String section, String hospitalId,
                                           JsonElement dflt) {
        JsonElement value = hospitalId == null ? null : s.section(section).getAsJsonObject().get(hospitalId);
        return value == null ? dflt : value;
    }
}
