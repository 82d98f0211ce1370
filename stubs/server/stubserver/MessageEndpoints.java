// Part of the hospital API server stand-in (see HospitalServer): the platform's calls for
// medicine reminders, messages and queue tickets.
// Data: section messages of data.json: prescriptions of a card at a hospital (charged daysAgo
// days before today, with their drugs); messages of a card, newest first; today's queues of a
// hospital (current: the number being seen) and the tickets of cards in them (number); settings of
// a user (waitNumberNotify: remind when that many people are ahead). The hospital calls a queue
// forward by one each time it is looked at again (a ticket refreshed, the waiting list refreshed):
// meanwhile one more patient has been called in.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static stubserver.HospitalServer.fail;
import static stubserver.HospitalServer.find;
import static stubserver.HospitalServer.ok;

final class MessageEndpoints {

    /** Messages a page of MESSAGE_NOTIFICATION_QUEUE holds. */
    static final int PAGE_SIZE = 5;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private MessageEndpoints() {
    }

    static void register(final HospitalServer s) {
        // Urls.GET_PRESCRIPTION_QUERY_ILLNESS: the card's prescriptions charged from startDate to
        // endDate, by month (yyyyMM), newest first
        s.on("rest/prescription/query/illnesslist.json", r -> {
            s.caller(r);
            String from = r.str("startDate");
            String to = r.str("endDate");
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonElement e : ofCard(s, "prescriptions", r)) {
                JsonObject p = e.getAsJsonObject();
                String date = chargeDate(p);
                if ((from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0)) {
                    found.add(p);
                }
            }
            found.sort((a, b) -> chargeDate(b).compareTo(chargeDate(a)));
            JsonArray months = new JsonArray();
            JsonObject month = null;
            for (JsonObject p : found) {
                String yearAndMonth = chargeDate(p).substring(0, 6);
                if (month == null || !yearAndMonth.equals(month.get("yearAndMonth").getAsString())) {
                    month = new JsonObject();
                    month.addProperty("yearAndMonth", yearAndMonth);
                    month.add("groupList", new JsonArray());
                    months.add(month);
                }
                JsonObject medical = new JsonObject();
                medical.addProperty("chargeDate", chargeDate(p));
                for (String key : new String[]{"prescriptionNo", "illness", "amount"}) {
                    medical.add(key, p.get(key));
                }
                month.getAsJsonArray("groupList").add(medical);
            }
            return ok(months);
        });
        // Urls.GET_PRESCRIPTION_QUERY_NUMBER: the drugs of one of the card's prescriptions
        s.on("rest/prescription/query/number.json", r -> {
            s.caller(r);
            JsonObject p = find(ofCard(s, "prescriptions", r), "prescriptionNo", r.str("prescriptionNo"));
            if (p == null || !chargeDate(p).equals(r.str("chargeDate"))) {
                return fail("处方不存在");
            }
            return ok(p.get("drugs"));
        });
        // Urls.MESSAGE_NOTIFICATION_QUEUE: a page (from 1) of the card's messages
        s.on("rest/notification/query.json", r -> {
            s.caller(r);
            JsonArray all = ofCard(s, "messages", r);
            int page = r.str("page") == null ? 1 : Integer.parseInt(r.str("page"));
            JsonArray rows = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < all.size() && i < page * PAGE_SIZE; i++) {
                rows.add(all.get(i));
            }
            return ok(rows);
        });
        // Urls.LINEUP_RECORD_QUERY: the card's tickets of today of that kind (messageType Lineup:
        // a clinic, Lineup_med: a pharmacy)
        s.on("rest/lineup/record/query.json", r -> {
            s.caller(r);
            JsonArray tickets = new JsonArray();
            for (JsonElement e : ofCard(s, "tickets", r)) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("messageType").getAsString().equals(r.str("messageType"))) {
                    tickets.add(shown(s, t));
                }
            }
            return ok(tickets);
        });
        // Urls.LINEUP_RECORD_REFRESH: one ticket, its queue called forward since the last look
        s.on("rest/lineup/record/refresh.json", r -> {
            s.caller(r);
            JsonObject t = find(section(s, "tickets"), "recordId", r.str("recordId"));
            if (t == null) {
                return fail("排队记录不存在");
            }
            callForward(s, t.get("queueId").getAsString());
            return ok(shown(s, t));
        });
        // Urls.LINEUP_PAGE_INIT: the card's queues today and the user's reminder setting
        s.on("rest/lineup/page/init.json", r -> {
            JsonObject user = s.caller(r);
            JsonObject entity = new JsonObject();
            entity.add("waitingList", waiting(s, r, false));
            JsonObject setting = setting(s, user, "waitNumberNotify");
            if (setting != null) {
                entity.add("waitNumberNotify", setting.get("settingValue"));
            }
            return ok(entity);
        });
        // Urls.LINEUP_WAITING_LIST: the card's queues, each called forward since the last look
        s.on("rest/lineup/waitinglist.json", r -> {
            s.caller(r);
            return ok(waiting(s, r, true));
        });
        // Urls.USER_SETTING: keeps a setting of the user (settingCode, settingValue)
        s.on("rest/user/setting.json", r -> {
            JsonObject user = s.caller(r);
            String code = r.str("settingCode");
            String value = r.str("settingValue");
            if (code == null || value == null) {
                return fail("设置项不能为空");
            }
            JsonObject setting = setting(s, user, code);
            if (setting == null) {
                setting = new JsonObject();
                setting.add("userId", user.get("webUserId"));
                setting.addProperty("settingCode", code);
                section(s, "settings").add(setting);
            }
            setting.addProperty("settingValue", value);
            return ok();
        });
    }

    private static JsonArray section(HospitalServer s, String list) {
        return s.section("messages").getAsJsonObject().getAsJsonArray(list);
    }

    /** The rows of a list for the card and hospital of the request. */
    private static JsonArray ofCard(HospitalServer s, String list, Request r) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : section(s, list)) {
            JsonObject row = e.getAsJsonObject();
            if (row.get("cardNo").getAsString().equals(r.str("cardNo"))
                    && row.get("hospitalId").getAsString().equals(r.str("hospitalId"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static String chargeDate(JsonObject prescription) {
        return LocalDate.now().minusDays(prescription.get("daysAgo").getAsInt()).format(DAY);
    }

    private static JsonObject setting(HospitalServer s, JsonObject user, String code) {
        for (JsonElement e : section(s, "settings")) {
            JsonObject setting = e.getAsJsonObject();
            if (setting.get("userId").equals(user.get("webUserId")) && code.equals(setting.get("settingCode").getAsString())) {
                return setting;
            }
        }
        return null;
    }

    /** The card's tickets as waiting-list rows (officeName, waitNumber). */
    private static JsonArray waiting(HospitalServer s, Request r, boolean callForward) {
        JsonArray tickets = ofCard(s, "tickets", r);
        if (callForward) {
            List<String> queues = new ArrayList<String>();
            for (JsonElement e : tickets) {
                String id = e.getAsJsonObject().get("queueId").getAsString();
                if (!queues.contains(id)) {
                    queues.add(id);
                    callForward(s, id);
                }
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : tickets) {
            JsonObject t = shown(s, e.getAsJsonObject());
            t.remove("recordId");
            rows.add(t);
        }
        return rows;
    }

    /** The hospital calls the next number of the queue. */
    private static void callForward(HospitalServer s, String queueId) {
        JsonObject queue = find(section(s, "queues"), "queueId", queueId);
        queue.addProperty("current", queue.get("current").getAsInt() + 1);
    }

    /**
     * A ticket as the app reads it: recordId, officeName and waitNumber, the people ahead of it in
     * its queue (0 once it is called).
     */
    private static JsonObject shown(HospitalServer s, JsonObject ticket) {
        JsonObject queue = find(section(s, "queues"), "queueId", ticket.get("queueId").getAsString());
        JsonObject shown = new JsonObject();
        shown.add("recordId", ticket.get("recordId"));
        shown.add("officeName", queue.get("officeName"));
        shown.addProperty("waitNumber", String.valueOf(Math.max(0,
                ticket.get("number").getAsInt() - queue.get("current").getAsInt())));
        return shown;
    }
}
