// Part of the hospital API server stand-in (see HospitalServer): the platform's calls for
// other services: parking, price lists, director's mailbox, health knowledge, daily expense lists.
// Data: section other of data.json - letters sent to the director; article types and articles;
// price types (twoTypeFlag "1": items grouped by their secondType) and price items per hospital
// (py: the initials a search may use); park maps and parks per hospital; the charges of a card
// (daysAgo from today; outpatient visits by chargeSerialNo, each day of an inpatient stay by syxh
// with its own items). Hospitals in dayListByKind answer the day list one entry per day and kind,
// with the outpatient totals on the entry, the others one entry per day holding all its visits.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.HospitalServer.fail;
import static stubserver.HospitalServer.find;
import static stubserver.HospitalServer.ok;

final class OtherEndpoints {

    /** Rows of one page of a price type (PRICE_LIST_TYPE). */
    static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    private OtherEndpoints() {
    }

    static void register(final HospitalServer s) {
        // Urls.DIRECTOR_BOX: a logged-in user's letter, with its pictures joined by "￥"
        s.on("rest/hospital/senddeanmail.json", r -> {
            JsonObject user = s.caller(r);
            String content = r.str("content");
            if (content == null || content.trim().isEmpty()) {
                return fail("输入内容不能为空");
            }
            JsonObject letter = new JsonObject();
            letter.addProperty("hospitalId", r.str("hospitalId"));
            letter.addProperty("userId", str(user, "webUserId"));
            letter.addProperty("username", r.str("username"));
            letter.addProperty("content", content);
            letter.addProperty("sendType", r.str("sendType"));
            JsonArray pictures = new JsonArray();
            String joined = r.str("listimgbase64");
            for (String picture : joined == null ? new String[0] : joined.split("￥")) {
                if (!picture.isEmpty()) {
                    pictures.add(picture);
                }
            }
            letter.add("pictures", pictures);
            letter.addProperty("date", LocalDate.now().format(DAY));
            list(s, "letters").add(letter);
            return ok();
        });
        // Urls.QUERY_TYPE
        s.on("rest/article/queryType.json", r -> {
            s.caller(r);
            return ok(list(s, "articleTypes"));
        });
        // Urls.QUERY_LIST: the articles of a type
        s.on("rest/article/queryList.json", r -> {
            s.caller(r);
            JsonArray articles = new JsonArray();
            for (JsonObject article : rows(s, "articles", "articletype", r.str("articletype"))) {
                articles.add(article);
            }
            return ok(articles);
        });
        // Urls.PARK_MAP_URL
        s.on("rest/park/map/url.json", r -> {
            s.caller(r);
            JsonObject map = find(list(s, "parkMaps"), "hospitalId", r.str("hospitalId"));
            if (map == null) {
                return fail("暂无停车场地图");
            }
            JsonObject entity = new JsonObject();
            entity.add("url", map.get("url"));
            return ok(entity);
        });
        // Urls.PARK_STATISTICS: the places of each park of the hospital
        s.on("rest/park/statistics.json", r -> {
            s.caller(r);
            JsonArray parks = new JsonArray();
            for (JsonObject park : rows(s, "parks", "hospitalId", r.str("hospitalId"))) {
                JsonObject row = park.deepCopy();
                row.remove("hospitalId");
                parks.add(row);
            }
            return ok(parks);
        });
        // Urls.PRICE_LIST_INIT: the price types the hospital has items of
        s.on("rest/pricelist/page/init.json", r -> {
            List<JsonObject> items = rows(s, "priceItems", "hospitalId", r.str("hospitalId"));
            JsonArray types = new JsonArray();
            for (JsonElement e : list(s, "priceTypes")) {
                String code = str(e.getAsJsonObject(), "typeCode");
                if (items.stream().anyMatch(item -> code.equals(str(item, "typeCode")))) {
                    types.add(e);
                }
            }
            JsonObject entity = new JsonObject();
            entity.add("typeList", types);
            return ok(entity);
        });
        // Urls.PRICE_LIST_TYPE: one page of a type's items; grouped by secondType for a type with
        // twoTypeFlag "1" (one object of the groups, an empty one past the last page)
        s.on("rest/pricelist/type.json", r -> {
            JsonObject type = find(list(s, "priceTypes"), "typeCode", r.str("typeCode"));
            if (type == null) {
                return fail("价格类型不存在");
            }
            int page;
            try {
                page = Math.max(1, Integer.parseInt(r.str("page")));
            } catch (NumberFormatException e) {
                return fail("页码错误");
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : rows(s, "priceItems", "hospitalId", r.str("hospitalId"))) {
                if (str(type, "typeCode").equals(str(item, "typeCode"))) {
                    items.add(item);
                }
            }
            List<JsonObject> rows = items.subList(Math.min(items.size(), (page - 1) * PAGE_SIZE),
                    Math.min(items.size(), page * PAGE_SIZE));
            JsonArray entity = new JsonArray();
            if ("1".equals(str(type, "twoTypeFlag"))) {
                JsonObject groups = new JsonObject();
                for (JsonObject item : rows) {
                    String key = str(item, "secondType");
                    if (!groups.has(key)) {
                        groups.add(key, new JsonArray());
                    }
                    groups.getAsJsonArray(key).add(priceItem(item));
                }
                entity.add(groups);
            } else {
                rows.forEach(item -> entity.add(priceItem(item)));
            }
            return ok(entity);
        });
        // Urls.PRICE_LIST_NAME: the hospital's items whose name holds the words or whose initials
        // start with them
        s.on("rest/pricelist/name.json", r -> {
            String name = r.str("name");
            if (name == null || name.trim().isEmpty()) {
                return fail("请输入你要查询的项目名称");
            }
            String key = name.trim();
            JsonArray found = new JsonArray();
            for (JsonObject item : rows(s, "priceItems", "hospitalId", r.str("hospitalId"))) {
                String py = str(item, "py");
                if (str(item, "name").contains(key) || (py != null && py.startsWith(key.toUpperCase()))) {
                    found.add(priceItem(item));
                }
            }
            return ok(found);
        });
        // Urls.DAY_LIST_POST_URL: the days of the card's charges, newest first
        s.on("rest/daylist/list.json", r -> {
            s.caller(r);
            String hospitalId = r.str("hospitalId");
            boolean byKind = list(s, "dayListByKind").contains(new JsonPrimitive(hospitalId));
            Map<String, List<JsonObject>> days = new TreeMap<>((a, b) -> b.compareTo(a));
            for (JsonObject charge : charges(s, r)) {
                days.computeIfAbsent(date(charge, "daysAgo"), d -> new ArrayList<>()).add(charge);
            }
            JsonArray entity = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> day : days.entrySet()) {
                if (!byKind) {
                    JsonArray heads = new JsonArray();
                    day.getValue().forEach(charge -> heads.add(head(charge)));
                    entity.add(day(day.getKey(), null, heads));
                    continue;
                }
                JsonArray visits = new JsonArray();
                JsonArray stays = new JsonArray();
                BigDecimal sum = BigDecimal.ZERO;
                BigDecimal self = BigDecimal.ZERO;
                for (JsonObject charge : day.getValue()) {
                    if ("outpatient".equals(str(charge, "type"))) {
                        JsonObject visit = new JsonObject();
                        visit.add("jssjh", charge.get("jssjh"));
                        visit.add("chargeSerialNo", charge.get("chargeSerialNo"));
                        visits.add(visit);
                        sum = sum.add(total(charge.getAsJsonArray("items"), false));
                        self = self.add(total(charge.getAsJsonArray("items"), true));
                    } else {
                        stays.add(stay(s, charge));
                    }
                }
                if (visits.size() > 0) {
                    JsonObject entry = day(day.getKey(), "outpatient", visits);
                    entry.addProperty("selfTotal", money(self));
                    entry.addProperty("ybTotal", money(sum.subtract(self)));
                    entity.add(entry);
                }
                if (stays.size() > 0) {
                    entity.add(day(day.getKey(), "hospitalized", stays));
                }
            }
            return ok(entity);
        });
        // Urls.CHARGE_RECORD_DETAIL_POST_URL: the items of the card's visits (chargeSerialNo, or
        // several joined by ",")
        s.on("rest/charge/record/detail.json", r -> {
            s.caller(r);
            boolean byKind = list(s, "dayListByKind").contains(new JsonPrimitive(r.str("hospitalId")));
            List<String> serials = Arrays.asList(String.valueOf(r.str("chargeSerialNo")).split(","));
            JsonArray entity = new JsonArray();
            for (JsonObject charge : charges(s, r)) {
                if ("outpatient".equals(str(charge, "type")) && serials.contains(str(charge, "chargeSerialNo"))) {
                    for (JsonElement e : charge.getAsJsonArray("items")) {
                        JsonObject item = e.getAsJsonObject();
                        JsonObject row = new JsonObject();
                        row.add("itemName", item.get("itemName"));
                        row.add("itemAmount", item.get("amount"));
                        // that platform gives the specification here and the unit as mxdw
                        row.add("itemUnit", byKind ? item.get("spec") : item.get("unit"));
                        row.add("mxdw", item.get("unit"));
                        row.add("ypdm", item.get("code"));
                        row.add("itemUnitPrice", item.get("price"));
                        row.addProperty("totalCharge", money(sum(item)));
                        row.add("selfProportion", item.get("selfProportion"));
                        entity.add(row);
                    }
                }
            }
            return ok(entity);
        });
        // Urls.ZhUYUAN_DAY_LIST_POST_URL: the charges of one day (chargeDate) of a stay (syxh), by
        // charge type; the summary of a stay (outpatientOrhospital "hospitalhz") asks for those of
        // all its days
        s.on("rest/hospitalized/daylist/detail.json", r -> {
            s.caller(r);
            boolean wholeStay = "hospitalhz".equals(r.str("outpatientOrhospital"));
            Map<String, JsonObject> types = new LinkedHashMap<>();
            for (JsonObject charge : charges(s, r)) {
                if (!"hospitalized".equals(str(charge, "type")) || !str(charge, "syxh").equals(r.str("syxh"))
                        || (!wholeStay && !date(charge, "daysAgo").equals(r.str("chargeDate")))) {
                    continue;
                }
                for (JsonElement e : charge.getAsJsonArray("items")) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject type = types.computeIfAbsent(str(item, "typeName"), name -> {
                        JsonObject t = new JsonObject();
                        t.addProperty("typeName", name);
                        t.addProperty("total", "0.00");
                        t.add("detailList", new JsonArray());
                        return t;
                    });
                    JsonObject row = new JsonObject();
                    row.add("itemName", item.get("itemName"));
                    row.add("itemUnit", item.get("spec"));
                    row.add("ypdm", item.get("code"));
                    row.add("amount", item.get("amount"));
                    row.add("mxdw", item.get("unit"));
                    row.add("unitPrice", item.get("price"));
                    row.addProperty("sumMoney", money(sum(item)));
                    row.add("selfProportion", item.get("selfProportion"));
                    type.getAsJsonArray("detailList").add(row);
                    type.addProperty("total", money(new BigDecimal(str(type, "total")).add(sum(item))));
                }
            }
            JsonArray entity = new JsonArray();
            types.values().forEach(entity::add);
            return ok(entity);
        });
    }

    /** The charges of the card of the request (hospitalId, cardNo). */
    private static List<JsonObject> charges(HospitalServer s, Request r) {
        List<JsonObject> charges = new ArrayList<>();
        for (JsonObject charge : rows(s, "charges", "hospitalId", r.str("hospitalId"))) {
            if (str(charge, "cardNo").equals(r.str("cardNo"))) {
                charges.add(charge);
            }
        }
        return charges;
    }

    /** A visit or stay day as the day list names it; its JSON comes back to ask for its items. */
    private static JsonObject head(JsonObject charge) {
        JsonObject head = new JsonObject();
        String date = date(charge, "daysAgo");
        head.add("type", charge.get("type"));
        head.addProperty("chargeDate", date);
        head.addProperty("sortTime", date + str(charge, "time"));
        head.add("doctorName", charge.get("doctorName"));
        if ("outpatient".equals(str(charge, "type"))) {
            head.add("outpatientOfficeName", charge.get("officeName"));
            head.add("chargeSerialNo", charge.get("chargeSerialNo"));
        } else {
            head.add("officeName", charge.get("officeName"));
            head.add("syxh", charge.get("syxh"));
        }
        return head;
    }

    /** A stay day with the stay's dates and its totals over all its days (insured / self-paid). */
    private static JsonObject stay(HospitalServer s, JsonObject charge) {
        JsonObject stay = head(charge);
        stay.addProperty("rydate", date(charge, "inDaysAgo"));
        stay.addProperty("cydate", date(charge, "outDaysAgo"));
        BigDecimal sum = BigDecimal.ZERO;
        BigDecimal self = BigDecimal.ZERO;
        for (JsonObject day : rows(s, "charges", "syxh", str(charge, "syxh"))) {
            sum = sum.add(total(day.getAsJsonArray("items"), false));
            self = self.add(total(day.getAsJsonArray("items"), true));
        }
        stay.addProperty("totalSelfMoney", money(self));
        stay.addProperty("totalMedMoney", money(sum.subtract(self)));
        return stay;
    }

    private static JsonObject day(String date, String type, JsonArray daylist) {
        JsonObject day = new JsonObject();
        day.addProperty("chargeDate", date);
        if (type != null) {
            day.addProperty("type", type);
        }
        day.add("daylist", daylist);
        return day;
    }

    /** The day a number of days (the key) before today, yyyyMMdd. */
    private static String date(JsonObject charge, String key) {
        return LocalDate.now().minusDays(charge.get(key).getAsLong()).format(DAY);
    }

    private static BigDecimal sum(JsonObject item) {
        return new BigDecimal(str(item, "amount")).multiply(new BigDecimal(str(item, "price")));
    }

    /** The sum of the items, or the self-paid part of it. */
    private static BigDecimal total(JsonArray items, boolean selfPaid) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : items) {
            BigDecimal sum = sum(e.getAsJsonObject());
            total = total.add(selfPaid ? sum.multiply(new BigDecimal(str(e.getAsJsonObject(), "selfProportion"))) : sum);
        }
        return total;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonObject priceItem(JsonObject item) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"name", "unit", "price", "remark", "company"}) {
            if (item.has(key)) {
                row.add(key, item.get(key));
            }
        }
        return row;
    }

    private static JsonArray list(HospitalServer s, String name) {
        return s.section("other").getAsJsonObject().getAsJsonArray(name);
    }

    private static List<JsonObject> rows(HospitalServer s, String name, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list(s, name)) {
            if (e.getAsJsonObject().has(key) && str(e.getAsJsonObject(), key).equals(value)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }
}
