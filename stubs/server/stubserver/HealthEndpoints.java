// Part of the hospital API server stand-in (see HospitalServer): the platform's calls for
// health records and inpatient extras.
// Data: section health of data.json: visits, each of a card (cardNo) at a hospital, in the year
// yearsAgo years before this one ("{year}" in its texts stands for that year), with its record
// tabs by seq (HealthDocType.seq: 01xx outpatient, 02xx inpatient), each a list of the rows the
// app's healthdoc beans read.
package stubserver;

import static stubserver.HospitalServer.fail;
import static stubserver.HospitalServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Year;
import java.util.Map;

final class HealthEndpoints {

    private HealthEndpoints() {
    }

    static void register(HospitalServer s) {
        // Urls.HEALTHFILE_SEEDOCTOR_LIST: the visits of the caller's card at the hospital in year
        s.on("rest/healthfile/seedoctor/list.json", r -> {
            JsonObject user = s.caller(r);
            if (!owns(s, user, r.str("cardNo"))) {
                return fail("未找到该就诊卡");
            }
            JsonArray rows = new JsonArray();
            for (JsonElement e : visits(s)) {
                JsonObject visit = e.getAsJsonObject();
                if (same(visit, "cardNo", r.str("cardNo")) && same(visit, "hospitalId", r.str("hospitalId"))
                        && String.valueOf(year(visit)).equals(r.str("year"))) {
                    JsonObject row = dated(visit).getAsJsonObject();
                    row.remove("tabs");
                    rows.add(row);
                }
            }
            return ok(rows);
        });
        // Urls.HEALTHFILE_SEEDOCTOR_FILE: the record tabs of one visit (ghh000 is its code)
        s.on("rest/healthfile/seedoctor/file.json", r -> {
            JsonObject user = s.caller(r);
            JsonObject visit = visit(s, user, r, r.str("ghh000"));
            if (visit == null || !same(visit, "cardNo", r.str("cardNo"))) {
                return fail("未找到就诊记录");
            }
            JsonArray types = new JsonArray();
            for (Map.Entry<String, JsonElement> tab : visit.getAsJsonObject("tabs").entrySet()) {
                JsonObject type = new JsonObject();
                type.addProperty("seq", tab.getKey());
                type.addProperty("organizationCode", str(visit, "organizationCode"));
                type.addProperty("patientId", str(visit, "patientId"));
                type.addProperty("ghh000", str(visit, "menzhenOrhospitalCode"));
                types.add(type);
            }
            return ok(types);
        });
        // Urls.GET_HEALTH_*_POST: one tab (methodType is its seq) of the visit named by
        // menzhenCode (outpatient), hospitalNumber (inpatient) or masterId
        String[] tabs = {"chargelist", "findMzInfoAndMedRecordDTO", "findMzExamReport", "findMzCheck",
                "findZyInfoAndFeeSettleDTO", "findZyInfoAndMedRecordDTO", "findZyBaseInfoDTO", "findZyExamReport",
                "findZyCheck", "findZyInfoAndHldaDTO", "findZyInfoAndHtdaDTO", "findHospMedicalPage",
                "MzClinicalAndDiagnosis"};
        for (String tab : tabs) {
            s.on("rest/healthfile/seedoctor/" + tab + ".json", r -> {
                JsonObject user = s.caller(r);
                String code = r.str("menzhenCode") != null ? r.str("menzhenCode")
                        : r.str("hospitalNumber") != null ? r.str("hospitalNumber") : r.str("masterId");
                JsonObject visit = visit(s, user, r, code);
                if (visit == null || r.str("patientId") != null && !r.str("patientId").equals(str(visit, "patientId"))) {
                    return fail("未找到就诊记录");
                }
                JsonElement rows = dated(visit).getAsJsonObject().getAsJsonObject("tabs").get(r.str("methodType"));
                return ok(rows == null ? new JsonArray() : rows);
            });
        }
    }

    private static JsonArray visits(HospitalServer s) {
        return s.section("health").getAsJsonObject().getAsJsonArray("visits");
    }

    /** The visit of that code at the request's hospital (and organization), on a card of the user. */
    private static JsonObject visit(HospitalServer s, JsonObject user, Request r, String code) {
        for (JsonElement e : visits(s)) {
            JsonObject visit = e.getAsJsonObject();
            if (same(visit, "menzhenOrhospitalCode", code) && same(visit, "hospitalId", r.str("hospitalId"))
                    && (r.str("organizationCode") == null || same(visit, "organizationCode", r.str("organizationCode")))
                    && owns(s, user, str(visit, "cardNo"))) {
                return visit;
            }
        }
        return null;
    }

    /** True if the health card of that number is one of the user's. */
    private static boolean owns(HospitalServer s, JsonObject user, String cardNo) {
        for (JsonElement e : CardEndpoints.owned(s, "healthCards", str(user, "username"))) {
            if (same(e.getAsJsonObject(), "cardNo", cardNo)) {
                return true;
            }
        }
        return false;
    }

    private static int year(JsonObject visit) {
        return Year.now().getValue() - visit.get("yearsAgo").getAsInt();
    }

    /** A copy of the visit with its year in place of "{year}". */
    private static JsonElement dated(JsonObject visit) {
        return JsonParser.parseString(visit.toString().replace("{year}", String.valueOf(year(visit))));
    }

    private static boolean same(JsonObject o, String key, String value) {
        return value != null && value.equals(str(o, key));
    }

    private static String str(JsonObject o, String key) {
        return CardEndpoints.str(o, key);
    }
}
