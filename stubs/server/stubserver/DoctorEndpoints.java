// Part of the hospital API server stand-in (see HospitalServer): the platform's calls for
// doctors, their schedules and evaluations.
// Data: section doctors of data.json - departments and doctors per hospital; schedules as weekly
// duty (weekdays 1 = Monday .. 7 = Sunday), answered for the next 14 days from today; visits of a
// card (daysAgo from today, keyWord visitId) to rate and to survey; ratings and surveys by visitId;
// the survey questions per visit type (surveyItems); consultation messages.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.HospitalServer.fail;
import static stubserver.HospitalServer.find;
import static stubserver.HospitalServer.ok;

final class DoctorEndpoints {

    /** Rows of one page of the rated list (HAVE_EVALUATE_POST_URL). */
    static final int PAGE_SIZE = 10;
    /** Days, today included, the published schedules cover. */
    static final int SCHEDULE_DAYS = 14;
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    private DoctorEndpoints() {
    }

    static void register(final HospitalServer s) {
        // Urls.DOCTOR_LIST_URL: the hospital's doctors, optionally by department / name
        s.on("rest/doctor/list.json", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject doctor : rows(s, "doctors", "hospitalId", r.str("hospitalId"))) {
                JsonObject p = professor(s, doctor);
                if (contains(p, "departmentName", r.str("outpatientOfficeName"))
                        && contains(p, "name", r.str("doctorName"))) {
                    list.add(p);
                }
            }
            return ok(list);
        });
        // Urls.PROFESSOR_INTRO_DETAIL
        s.on("rest/doctor/info.json", r -> {
            JsonObject doctor = doctor(s, r.str("doctorId"));
            if (doctor == null || !str(doctor, "hospitalId").equals(r.str("hospitalId"))) {
                return fail("医生不存在");
            }
            return ok(professor(s, doctor));
        });
        // Urls.CONSULTATION_SAVE: a logged-in user's message to a doctor
        s.on("rest/consultation/save.json", r -> {
            JsonObject user = s.caller(r);
            String message = r.str("consultationMessage");
            if (doctor(s, r.str("doctorId")) == null) {
                return fail("医生不存在");
            }
            if (message == null || message.trim().isEmpty()) {
                return fail("请先填写咨询内容");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", str(user, "webUserId"));
            row.addProperty("doctorId", r.str("doctorId"));
            row.addProperty("consultationMessage", message);
            row.addProperty("date", LocalDate.now().format(DAY));
            list(s, "consultations").add(row);
            return ok();
        });
        // Urls.SCHEDULING_DOCTOR_POST_URL: duty doctors per day from startDate to endDate
        s.on("rest/scheduling/query.json", r -> {
            LocalDate from;
            LocalDate to;
            try {
                from = LocalDate.parse(r.str("startDate"), DAY);
                to = LocalDate.parse(r.str("endDate"), DAY);
            } catch (DateTimeParseException | NullPointerException e) {
                return fail("日期格式错误");
            }
            LocalDate first = LocalDate.now();
            LocalDate last = first.plusDays(SCHEDULE_DAYS - 1);
            JsonArray list = new JsonArray();
            LocalDate end = to.isAfter(last) ? last : to;
            for (LocalDate d = from.isBefore(first) ? first : from; !d.isAfter(end); d = d.plusDays(1)) {
                List<JsonObject> day = new ArrayList<>();
                for (JsonElement e : list(s, "schedules")) {
                    JsonObject duty = e.getAsJsonObject();
                    JsonObject doctor = doctor(s, str(duty, "doctorId"));
                    JsonPrimitive weekday = new JsonPrimitive(d.getDayOfWeek().getValue());
                    if (doctor != null && str(doctor, "hospitalId").equals(r.str("hospitalId"))
                            && duty.getAsJsonArray("weekdays").contains(weekday)) {
                        day.add(schedule(s, doctor, duty, d));
                    }
                }
                // a doctor's sessions of a day follow each other, so the app joins them
                day.sort(Comparator.comparing((JsonObject o) -> str(o, "doctorName"))
                        .thenComparing(o -> str(o, "outCallStartTime")));
                day.forEach(list::add);
            }
            return ok(list);
        });
        // Urls.NOHAVE_EVALUATE_POST_URL: the card's visits from startDate to endDate not rated yet
        s.on("rest/evaluate/query/noeval.json", r -> {
            card(s, r);
            String from = r.str("startDate");
            String to = r.str("endDate");
            JsonArray list = new JsonArray();
            for (JsonObject visit : visits(s, r)) {
                String date = visitDate(visit);
                if (rating(s, str(visit, "visitId")) == null
                        && (from == null || date.compareTo(from) >= 0)
                        && (to == null || date.compareTo(to) <= 0)) {
                    JsonObject row = evaluation(s, visit);
                    row.addProperty("chargeDate", date);
                    list.add(row);
                }
            }
            return ok(list);
        });
        // Urls.HAVE_EVALUATE_POST_URL: the card's rated visits, latest first, page by page
        s.on("rest/evaluate/query/bycard.json", r -> {
            card(s, r);
            List<JsonObject> rated = new ArrayList<>();
            for (JsonObject visit : visits(s, r)) {
                JsonObject rating = rating(s, str(visit, "visitId"));
                if (rating != null) {
                    JsonObject row = evaluation(s, visit);
                    row.addProperty("clinicDate", visitDate(visit));
                    for (String key : new String[]{"attitude", "efficiency", "effect", "comments"}) {
                        row.add(key, rating.get(key));
                    }
                    rated.add(row);
                }
            }
            rated.sort(Comparator.comparing((JsonObject o) -> str(o, "clinicDate")).reversed());
            int page = r.str("page") == null ? 1 : Integer.parseInt(r.str("page"));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < rated.size() && i < page * PAGE_SIZE; i++) {
                list.add(rated.get(i));
            }
            return ok(list);
        });
        // Urls.ADD_EVALUATE_POST_URL: rates a visit of the card (doctor and visit date)
        s.on("rest/evaluate/add.json", r -> {
            card(s, r);
            String[][] scores = {{"attitude", "服务态度"}, {"efficiency", "工作效率"}, {"effect", "就诊效果"}};
            for (String[] score : scores) {
                String value = r.str(score[0]);
                if (value == null || !value.matches("[1-5]")) {
                    return fail("请对" + score[1] + "进行评价");
                }
            }
            JsonObject visit = null;
            for (JsonObject v : visits(s, r)) {
                if (visitDate(v).equals(r.str("clinicDate"))
                        && str(doctor(s, str(v, "doctorId")), "name").equals(r.str("doctorName"))
                        && rating(s, str(v, "visitId")) == null) {
                    visit = v;
                }
            }
            if (visit == null) {
                return fail("没有待评价的就诊记录");
            }
            JsonObject row = new JsonObject();
            row.addProperty("visitId", str(visit, "visitId"));
            for (String[] score : scores) {
                row.addProperty(score[0], r.str(score[0]));
            }
            row.addProperty("comments", r.str("comments") == null ? "" : r.str("comments"));
            list(s, "ratings").add(row);
            return ok();
        });
        // Urls.EVALUATE_PAGE_INIT: the dates with visits of the card not surveyed yet
        s.on("rest/evaluate/page/init.json", r -> {
            card(s, r);
            JsonArray dates = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonObject visit : unsurveyed(s, r, null)) {
                String date = visitDate(visit);
                if (!seen.contains(date)) {
                    seen.add(date);
                    JsonObject grid = new JsonObject();
                    grid.addProperty("year", date.substring(0, 4));
                    grid.addProperty("month", date.substring(4, 6));
                    grid.addProperty("day", date.substring(6, 8));
                    grid.addProperty("date", date);
                    dates.add(grid);
                }
            }
            JsonObject entity = new JsonObject();
            entity.add("dateList", dates);
            return ok(entity);
        });
        // Urls.EVALUATE_QUERY_BY_DATE: that day's visits to survey and the first one's questions
        s.on("rest/evaluate/query/noeval/date.json", r -> {
            card(s, r);
            JsonArray types = new JsonArray();
            for (JsonObject visit : unsurveyed(s, r, r.str("date"))) {
                JsonObject doctor = doctor(s, str(visit, "doctorId"));
                JsonObject type = new JsonObject();
                type.addProperty("type", str(visit, "type"));
                type.addProperty("typeName", str(visit, "typeName"));
                type.addProperty("doctorName", doctor == null ? "" : str(doctor, "name"));
                type.addProperty("officeName", doctor == null ? "" : departmentName(s, doctor));
                type.addProperty("originDate", visitDate(visit));
                type.addProperty("keyWord", str(visit, "visitId"));
                types.add(type);
            }
            JsonObject entity = new JsonObject();
            if (types.size() > 0) {
                entity.add("evaluateItemList", types);
                entity.add("firstEvaluatePageConfig",
                        questions(s, str(types.get(0).getAsJsonObject(), "type")));
            }
            return ok(entity);
        });
        // Urls.GET_HOSPITAL_EVALUATION_CONFIG: the questions of a visit type
        s.on("rest/evaluate/pageconfig.json", r -> ok(questions(s, r.str("type"))));
        // Urls.SAVE_SERVICE_EVALUATION: the survey of one visit (fkey)
        s.on("rest/evaluate/service/add.json", r -> {
            card(s, r);
            JsonObject visit = null;
            for (JsonObject v : unsurveyed(s, r, null)) {
                if (str(v, "visitId").equals(r.str("fkey"))) {
                    visit = v;
                }
            }
            if (visit == null) {
                return fail("该就诊已评价或不存在");
            }
            JsonArray results = r.body.has("inResultDetail")
                    ? r.body.getAsJsonArray("inResultDetail") : new JsonArray();
            boolean answered = false;
            for (JsonElement e : results) {
                answered |= e.getAsJsonObject().get("result").getAsInt() > 0;
            }
            if (!answered) {
                return fail("您至少需要评价完一项才可提交哦");
            }
            JsonObject row = new JsonObject();
            row.addProperty("visitId", str(visit, "visitId"));
            row.addProperty("phone", r.str("phone"));
            row.addProperty("comments", r.str("comments"));
            row.add("results", results);
            list(s, "surveys").add(row);
            return ok();
        });
    }

    // ---- the state ----

    static JsonArray list(HospitalServer s, String name) {
        return s.section("doctors").getAsJsonObject().getAsJsonArray(name);
    }

    static List<JsonObject> rows(HospitalServer s, String name, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list(s, name)) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    static JsonObject doctor(HospitalServer s, String doctorId) {
        return doctorId == null ? null : find(list(s, "doctors"), "doctorId", doctorId);
    }

    static String departmentName(HospitalServer s, JsonObject doctor) {
        JsonObject d = find(list(s, "departments"), "departmentId", str(doctor, "departmentId"));
        return d == null ? "" : str(d, "departmentName");
    }

    /** A doctor as the app's Professor. */
    static JsonObject professor(HospitalServer s, JsonObject doctor) {
        JsonObject p = new JsonObject();
        for (String key : new String[]{"doctorId", "name", "levelName", "photoUrl", "speciality", "intro", "KFJE"}) {
            p.add(key, doctor.get(key));
        }
        p.addProperty("departmentName", departmentName(s, doctor));
        return p;
    }

    /** One duty session of a doctor on a day, as the app's DoctorSchedule. */
    static JsonObject schedule(HospitalServer s, JsonObject doctor, JsonObject duty, LocalDate day) {
        JsonObject o = new JsonObject();
        o.addProperty("scheduleDate", day.format(DAY));
        o.addProperty("doctorName", str(doctor, "name"));
        o.addProperty("outCallOfficeName", departmentName(s, doctor));
        o.add("registrationType", duty.get("registrationType"));
        o.add("outCallStartTime", duty.get("outCallStartTime"));
        o.add("outCallEndTime", duty.get("outCallEndTime"));
        o.add("photourl", doctor.get("photoUrl"));
        o.add("speciality", doctor.get("speciality"));
        o.add("intro", doctor.get("intro"));
        o.add("KFJE", doctor.get("KFJE"));
        return o;
    }

    /** The doctor part of a visit, as the app's Evaluation. */
    static JsonObject evaluation(HospitalServer s, JsonObject visit) {
        JsonObject doctor = doctor(s, str(visit, "doctorId"));
        JsonObject o = new JsonObject();
        o.addProperty("doctorName", str(doctor, "name"));
        o.addProperty("outpatientOfficeName", departmentName(s, doctor));
        o.add("photourl", doctor.get("photoUrl"));
        return o;
    }

    /** Refuses a card that isn't one of the calling user's. */
    static void card(HospitalServer s, Request r) {
        String username = str(s.caller(r), "username");
        String cardNo = r.str("cardNo");
        for (String kind : new String[]{"healthCards", "sscards"}) {
            for (JsonElement e : CardEndpoints.owned(s, kind, username)) {
                if (cardNo != null && cardNo.equals(str(e.getAsJsonObject(), "cardNo"))) {
                    return;
                }
            }
        }
        throw new HospitalServer.Answer(fail("就诊卡不存在"));
    }

    /** The visits of the request's card at its hospital. */
    static List<JsonObject> visits(HospitalServer s, Request r) {
        List<JsonObject> visits = new ArrayList<>();
        for (JsonObject v : rows(s, "visits", "cardNo", r.str("cardNo"))) {
            if (str(v, "hospitalId").equals(r.str("hospitalId"))) {
                visits.add(v);
            }
        }
        return visits;
    }

    /** The card's visits not surveyed yet, of one date (yyyyMMdd) or all, latest first. */
    static List<JsonObject> unsurveyed(HospitalServer s, Request r, String date) {
        List<JsonObject> visits = new ArrayList<>();
        for (JsonObject v : visits(s, r)) {
            if (find(list(s, "surveys"), "visitId", str(v, "visitId")) == null
                    && (date == null || date.equals(visitDate(v)))) {
                visits.add(v);
            }
        }
        visits.sort(Comparator.comparing(DoctorEndpoints::visitDate).reversed());
        return visits;
    }

    static JsonObject rating(HospitalServer s, String visitId) {
        return find(list(s, "ratings"), "visitId", visitId);
    }

    static String visitDate(JsonObject visit) {
        return LocalDate.now().minusDays(visit.get("daysAgo").getAsInt()).format(DAY);
    }

    static JsonArray questions(HospitalServer s, String type) {
        JsonArray items = new JsonArray();
        for (JsonObject item : rows(s, "surveyItems", "type", type)) {
            items.add(item.deepCopy());
        }
        return items;
    }

    static boolean contains(JsonObject o, String key, String part) {
        return part == null || str(o, key).contains(part);
    }

    static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
