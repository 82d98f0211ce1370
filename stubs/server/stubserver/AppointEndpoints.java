// Part of the hospital API server stand-in (see HospitalServer): the platform's calls for
// appointments: offices, dates, experts, times, booking, records, cancelling, check appointments.
// The booking flow is the hospital's config APPOINTMENT_FLOWTYPE (flow 2 where none is set): flow 1
// (date first) at 350402; flow 4 at 510101, whose first screen lists the offices that have
// sub-offices (DeptType "0"), as flow 4 expects.
// Data: section appoint of data.json - offices (deptCode, or childCode under a parentCode; at
// 130000 with the flags isFk/isNk/isEk of gynaecology, andrology, paediatrics),
// doctors (of a deptCode, with their fee KFJE), schedules (a doctor's time slot "day" days from
// today, with the numbers taken and remaining), bookings (a card's number of a schedule), and
// weixin (a hospital's WeChat account, for the booking channels).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static stubserver.HospitalServer.fail;
import static stubserver.HospitalServer.find;
import static stubserver.HospitalServer.ok;

final class AppointEndpoints {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private AppointEndpoints() {
    }

    static void register(final HospitalServer s) {
        // Urls.APPOINTMENT_OFFICE_POST_URL: the offices (the children of a chosen one where it has
        // some; those with a free number on appointmentDate when given), or with methodName
        // getAppointmentDate the range of bookable dates
        s.on("rest/appointment/offices.json", r -> {
            s.caller(r);
            String hid = r.str("hospitalId");
            if (HospitalEndpoints.hospital(s, hid) == null) {
                return fail("医院不存在");
            }
            if ("getAppointmentDate".equals(r.str("methodName"))) {
                int last = 0;
                for (JsonObject slot : slots(s, hid, null, null, null, false)) {
                    last = Math.max(last, slot.get("day").getAsInt());
                }
                JsonObject scope = new JsonObject();
                scope.addProperty("startDate", date(0));
                scope.addProperty("endDate", date(last));
                return ok(scope);
            }
            String parent = r.str("deptCode");
            boolean children = false;
            for (JsonObject office : rows(s, "offices", hid)) {
                children |= parent != null && parent.equals(str(office, "parentCode"));
            }
            String day = r.str("appointmentDate");
            JsonArray list = new JsonArray();
            for (JsonObject office : rows(s, "offices", hid)) {
                boolean level = children ? parent.equals(str(office, "parentCode")) : !office.has("parentCode");
                if (level && (day == null || !slots(s, hid, doctorsIn(s, hid, code(office)), day, null, true).isEmpty())) {
                    list.add(office);
                }
            }
            return ok(list);
        });
        // Urls.APPOINTMENT_EXPERTS_POST_URL: the doctors of the office; with appointmentDate (and
        // timeFrameStart) only those with a free number then
        s.on("rest/appointment/experts.json", r -> {
            s.caller(r);
            String hid = r.str("hospitalId");
            String day = r.str("appointmentDate");
            String start = r.str("timeFrameStart");
            JsonArray list = new JsonArray();
            for (JsonObject doctor : doctorsIn(s, hid, officeCode(r))) {
                List<JsonObject> one = new ArrayList<JsonObject>();
                one.add(doctor);
                if (day == null && start == null || !slots(s, hid, one, day, start, true).isEmpty()) {
                    list.add(doctor);
                }
            }
            return ok(list);
        });
        // Urls.APPOINTMENT_DATE_POST_URL: the dates with free numbers, of the doctor or else of
        // the office
        s.on("rest/appointment/dates.json", r -> {
            s.caller(r);
            String hid = r.str("hospitalId");
            TreeSet<Integer> days = new TreeSet<Integer>();
            for (JsonObject slot : slots(s, hid, doctors(s, r), null, null, true)) {
                days.add(slot.get("day").getAsInt());
            }
            JsonArray list = new JsonArray();
            for (int day : days) {
                JsonObject row = new JsonObject();
                row.addProperty("appointmentDate", date(day));
                row.addProperty("week", "星期" + "一二三四五六日".charAt(LocalDate.now().plusDays(day).getDayOfWeek().getValue() - 1));
                list.add(row);
            }
            return ok(list);
        });
        // Urls.APPOINTMENT_TIME_POST_URL: the slots with free numbers on appointmentDate - the
        // doctor's (with the queue number the next booking gets), or the office's joined by time
        s.on("rest/appointment/times.json", r -> {
            s.caller(r);
            String hid = r.str("hospitalId");
            String day = r.str("appointmentDate");
            if (day == null) {
                return fail("请选择日期");
            }
            boolean doctor = r.str("doctorId") != null;
            List<JsonObject> slots = slots(s, hid, doctors(s, r), day, null, true);
            slots.sort(Comparator.comparing(slot -> str(slot, "timeFrameStart")));
            Map<String, JsonObject> times = new LinkedHashMap<String, JsonObject>();
            for (JsonObject slot : slots) {
                JsonObject time = times.get(str(slot, "timeFrameStart"));
                if (time == null) {
                    time = new JsonObject();
                    if (doctor) {
                        time.addProperty("scheduleId", str(slot, "scheduleId"));
                        time.addProperty("waitNumber", String.valueOf(slot.get("taken").getAsInt() + 1));
                    }
                    for (String key : new String[] {"waitTime", "timeFrameStart", "timeFrameEnd"}) {
                        time.add(key, slot.get(key));
                    }
                    time.addProperty("KFJE", str(doctor(s, slot), "KFJE"));
                    time.addProperty("remain", 0);
                    times.put(str(slot, "timeFrameStart"), time);
                }
                time.addProperty("remain", time.get("remain").getAsInt() + slot.get("remain").getAsInt());
            }
            JsonArray list = new JsonArray();
            for (JsonObject time : times.values()) {
                list.add(time);
            }
            return ok(list);
        });
        // Urls.APPOINTMENT_TIME_REGISTER_POST_URL: books a number of the slot for the card; with
        // step 2 (after paying, RegistrationPayActivity) marks the booking orderId paid; the fee
        // is taken from the card's prepay at the hospital (where any outside payment went) first
        s.on("rest/appointment/register.json", r -> {
            JsonObject user = s.caller(r);
            if ("2".equals(r.str("step"))) {
                JsonObject booking = booking(s, r.str("orderId"), r.str("hospitalId"), null);
                if (booking == null) {
                    return fail("预约记录不存在");
                }
                if (!"1".equals(str(booking, "payOrNo"))
                        && !PrePayEndpoints.charge(s, r.str("hospitalId"), str(booking, "cardNo"),
                        new BigDecimal(str(doctor(s, slot(s, str(booking, "scheduleId"))), "KFJE")))) {
                    return fail("预交金余额不足");
                }
                booking.addProperty("payOrNo", "1");
                return reply(s, booking);
            }
            if (r.str("cardNo") == null) {
                return fail("请先选择就诊卡");
            }
            JsonObject reply = book(s, r, user, r.str("cardNo"));
            if (!reply.get("success").getAsBoolean()) {
                // a refusal also carries its message in entity, where the 510101 confirm reads it
                JsonObject entity = new JsonObject();
                entity.add("message", reply.get("message"));
                reply.add("entity", entity);
            }
            return reply;
        });
        // Urls.APPOINTMENT_WITHOUT_CARD: books for the name and phone given, without a card
        s.on("rest/appointment/register/withoutcard.json", r -> book(s, r, s.caller(r), null));
        // Urls.APPOINTMENT_RECORD_POST_URL: the card's bookings at the hospital from startDate to
        // endDate
        s.on("rest/appointment/record.json", r -> {
            s.caller(r);
            String cardNo = r.str("cardNo");
            String from = r.str("startDate") == null ? "" : r.str("startDate");
            String to = r.str("endDate") == null ? "99999999" : r.str("endDate");
            JsonArray list = new JsonArray();
            for (JsonObject booking : rows(s, "bookings", r.str("hospitalId"))) {
                JsonObject record = record(s, booking);
                String day = str(record, "appointmentDate");
                if (cardNo != null && cardNo.equals(str(booking, "cardNo"))
                        && day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
                    list.add(record);
                }
            }
            return ok(list);
        });
        // Urls.APPOINTMENT_CANCLE_POST_URL: drops the card's booking orderId; its number is free
        // again
        s.on("rest/appointment/cancel.json", r -> {
            s.caller(r);
            JsonObject booking = booking(s, r.str("orderId"), r.str("hospitalId"), r.str("cardNo"));
            if (booking == null) {
                return fail("预约记录不存在");
            }
            JsonObject slot = slot(s, str(booking, "scheduleId"));
            slot.addProperty("remain", slot.get("remain").getAsInt() + 1);
            section(s).getAsJsonArray("bookings").remove(booking);
            return ok();
        });
        // Urls.APPOINTMENT_APPROACH_URL: the hospital's booking channels
        s.on("rest/appointment/approach.json", r -> {
            JsonObject hospital = HospitalEndpoints.hospital(s, r.str("hospitalId"));
            if (hospital == null) {
                return fail("医院不存在");
            }
            JsonObject channels = new JsonObject();
            channels.add("phone", hospital.get("tel"));
            channels.add("website", hospital.get("webUrl"));
            channels.add("weixin", section(s).getAsJsonObject("weixin").get(str(hospital, "hospitalId")));
            channels.add("address", hospital.get("address"));
            return ok(channels);
        });
    }

    /** Takes the next number of the slot (scheduleId, or the doctor's at appointmentDate and timeFrameStart). */
    private static JsonObject book(HospitalServer s, Request r, JsonObject user, String cardNo) {
        String hid = r.str("hospitalId");
        JsonObject slot = r.str("scheduleId") != null ? slot(s, r.str("scheduleId")) : null;
        if (slot == null && r.str("doctorId") != null) {
            List<JsonObject> one = new ArrayList<JsonObject>();
            one.add(find(section(s).getAsJsonArray("doctors"), "doctorId", r.str("doctorId")));
            List<JsonObject> found = slots(s, hid, one, r.str("appointmentDate"), r.str("timeFrameStart"), false);
            slot = found.isEmpty() ? null : found.get(0);
        }
        if (slot == null || !str(doctor(s, slot), "hospitalId").equals(hid)) {
            return fail("号源不存在");
        }
        if (slot.get("remain").getAsInt() <= 0) {
            return fail("该时段号源已约满");
        }
        for (JsonObject other : rows(s, "bookings", hid)) {
            if (cardNo != null && cardNo.equals(str(other, "cardNo"))
                    && str(slot, "scheduleId").equals(str(other, "scheduleId"))) {
                return fail("您已预约过该时段");
            }
        }
        int number = slot.get("taken").getAsInt() + 1;
        slot.addProperty("taken", number);
        slot.addProperty("remain", slot.get("remain").getAsInt() - 1);
        JsonArray bookings = section(s).getAsJsonArray("bookings");
        int n = bookings.size() + 1;
        while (booking(s, String.format("A%04d", n), hid, null) != null) {
            n++;
        }
        JsonObject booking = new JsonObject();
        booking.addProperty("orderId", String.format("A%04d", n));
        booking.addProperty("hospitalId", hid);
        booking.addProperty("cardNo", cardNo);
        booking.addProperty("name", r.str("name"));
        booking.addProperty("phone", r.str("phone"));
        booking.addProperty("username", str(user, "username"));
        booking.addProperty("scheduleId", str(slot, "scheduleId"));
        booking.addProperty("waitNumber", String.valueOf(number));
        booking.addProperty("payOrNo", "0");
        booking.addProperty("occupationTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")));
        bookings.add(booking);
        return reply(s, booking);
    }

    /** The booking as a record, with its queue number pdxh00 also beside success. */
    private static JsonObject reply(HospitalServer s, JsonObject booking) {
        JsonObject record = record(s, booking);
        record.addProperty("pdxh00", str(booking, "waitNumber"));
        JsonObject reply = ok(record);
        reply.addProperty("pdxh00", str(booking, "waitNumber"));
        return reply;
    }

    /** A booking as the app's AppointRecord, from its slot, doctor and office. */
    private static JsonObject record(HospitalServer s, JsonObject booking) {
        JsonObject slot = slot(s, str(booking, "scheduleId"));
        JsonObject doctor = doctor(s, slot);
        JsonObject office = null;
        for (JsonObject o : rows(s, "offices", str(doctor, "hospitalId"))) {
            office = str(doctor, "deptCode").equals(code(o)) ? o : office;
        }
        JsonObject record = new JsonObject();
        for (String key : new String[] {"orderId", "name", "waitNumber", "payOrNo", "occupationTime"}) {
            record.add(key, booking.get(key));
        }
        record.add("doctorName", doctor.get("doctorName"));
        record.add("photourl", doctor.get("photourl"));
        record.add("amount", doctor.get("KFJE"));
        record.add("outpatientOfficeName", office.get("outpatientOfficeName"));
        record.add("place", office.get("place"));
        record.addProperty("appointmentDate", date(slot.get("day").getAsInt()));
        record.addProperty("commendTime", str(slot, "waitTime") + " " + str(slot, "timeFrameStart") + "-" + str(slot, "timeFrameEnd"));
        return record;
    }

    /**
     * The hospital's slots of those doctors (all when null), on that date and at that start when
     * given; with free only those with numbers left.
     */
    private static List<JsonObject> slots(HospitalServer s, String hid, List<JsonObject> doctors,
                                          String day, String start, boolean free) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : section(s).getAsJsonArray("schedules")) {
            JsonObject slot = e.getAsJsonObject();
            JsonObject doctor = doctor(s, slot);
            if (str(doctor, "hospitalId").equals(hid) && (doctors == null || doctors.contains(doctor))
                    && (day == null || day.equals(date(slot.get("day").getAsInt())))
                    && (start == null || start.equals(str(slot, "timeFrameStart")))
                    && (!free || slot.get("remain").getAsInt() > 0)) {
                list.add(slot);
            }
        }
        return list;
    }

    /** The doctor asked for, or else the doctors of the office asked for. */
    private static List<JsonObject> doctors(HospitalServer s, Request r) {
        if (r.str("doctorId") == null) {
            return doctorsIn(s, r.str("hospitalId"), officeCode(r));
        }
        List<JsonObject> one = new ArrayList<JsonObject>();
        JsonObject doctor = find(section(s).getAsJsonArray("doctors"), "doctorId", r.str("doctorId"));
        if (doctor != null) {
            one.add(doctor);
        }
        return one;
    }

    /** The doctors of the office, or of its children. */
    private static List<JsonObject> doctorsIn(HospitalServer s, String hid, String code) {
        List<String> codes = new ArrayList<String>();
        codes.add(code);
        for (JsonObject office : rows(s, "offices", hid)) {
            if (code != null && code.equals(str(office, "parentCode"))) {
                codes.add(code(office));
            }
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject doctor : rows(s, "doctors", hid)) {
            if (codes.contains(str(doctor, "deptCode"))) {
                list.add(doctor);
            }
        }
        return list;
    }

    /** The office chosen last: the child office (flow 4) over its parent. */
    private static String officeCode(Request r) {
        return r.str("childCode") != null ? r.str("childCode") : r.str("deptCode");
    }

    private static String code(JsonObject office) {
        return office.has("childCode") ? str(office, "childCode") : str(office, "deptCode");
    }

    private static JsonObject booking(HospitalServer s, String orderId, String hid, String cardNo) {
        for (JsonObject booking : rows(s, "bookings", hid)) {
            if (str(booking, "orderId").equals(orderId) && (cardNo == null || cardNo.equals(str(booking, "cardNo")))) {
                return booking;
            }
        }
        return null;
    }

    private static JsonObject slot(HospitalServer s, String scheduleId) {
        return scheduleId == null ? null : find(section(s).getAsJsonArray("schedules"), "scheduleId", scheduleId);
    }

    private static JsonObject doctor(HospitalServer s, JsonObject slot) {
        return find(section(s).getAsJsonArray("doctors"), "doctorId", str(slot, "doctorId"));
    }

    /** The rows of a list of the section that belong to the hospital. */
    private static List<JsonObject> rows(HospitalServer s, String list, String hid) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : section(s).getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("hospitalId").getAsString().equals(hid)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private static JsonObject section(HospitalServer s) {
        return s.section("appoint").getAsJsonObject();
    }

    /** The date (yyyyMMdd) that many days from today. */
    private static String date(int day) {
        return LocalDate.now().plusDays(day).format(DAY);
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o == null ? null : o.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }
}
