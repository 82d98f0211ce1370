// Part of the hospital API server stand-in (see HospitalServer): the platform's calls for
// hospital information screens: departments, floors, guides, announcements, news, beds.
// Data: section info of data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.HospitalServer.fail;
import static stubserver.HospitalServer.find;
import static stubserver.HospitalServer.ok;

final class InfoEndpoints {

    private InfoEndpoints() {
    }

    static void register(final HospitalServer s) {
        // Urls.DEPARTMENT_INTRO_INIT_PAGE: the hospital's departments, the first one and its items
        s.on("rest/departmentintro/init.json", r -> {
            JsonArray departments = where(s, "departments", "hospitalId", r.str("hospitalId"));
            if (departments.size() == 0) {
                return fail("暂无科室介绍");
            }
            JsonObject first = departments.get(0).getAsJsonObject();
            JsonObject entity = new JsonObject();
            entity.add("departmentList", departments);
            entity.add("firstDepartment", first);
            entity.add("firstDepartmentClinicItemList",
                    where(s, "clinicItems", "departmentId", first.get("departmentId").getAsString()));
            return ok(entity);
        });
        // Urls.GET_DEPARTMENT_INTRO: one department and its clinic items
        s.on("rest/departmentintro/department.json", r -> {
            String id = r.str("departmentId");
            JsonObject department = row(s, "departments", "departmentId", id);
            if (department == null) {
                return fail("科室不存在");
            }
            JsonObject entity = new JsonObject();
            entity.add("department", department);
            entity.add("clinicItemList", where(s, "clinicItems", "departmentId", id));
            return ok(entity);
        });
        // Urls.GET_DEPARTMENT_CLINICITEM
        s.on("rest/departmentintro/clinicitem.json", r -> {
            JsonObject item = row(s, "clinicItems", "itemId", r.str("itemId"));
            return item == null ? fail("诊疗项目不存在") : ok(item);
        });
        // Urls.FLOOR_GUIDE_INIT_PAGE: the hospital's buildings and the floors of the first one
        s.on("rest/floornav/init.json", r -> {
            JsonArray buildings = where(s, "constructions", "hospitalId", r.str("hospitalId"));
            if (buildings.size() == 0) {
                return fail("暂无楼层索引");
            }
            JsonObject entity = new JsonObject();
            entity.add("construction", buildings);
            entity.add("firstConstructionFloor", where(s, "floors", "constructionId",
                    buildings.get(0).getAsJsonObject().get("constructionId").getAsString()));
            return ok(entity);
        });
        // Urls.FLOOR_GUIDE_FLOOR: the floors of a building
        s.on("rest/floornav/floor.json", r -> {
            String id = r.str("constructionId");
            return row(s, "constructions", "constructionId", id) == null ? fail("楼宇不存在")
                    : ok(where(s, "floors", "constructionId", id));
        });
        // Urls.FLOOR_GUIDE_SEARCH: the floors of the hospital's buildings naming the key word
        s.on("rest/floornav/search.json", r -> {
            String key = r.str("keyWord");
            if (key == null) {
                return fail("请输入你要查询的内容");
            }
            JsonArray found = new JsonArray();
            for (JsonElement b : where(s, "constructions", "hospitalId", r.str("hospitalId"))) {
                String id = b.getAsJsonObject().get("constructionId").getAsString();
                for (JsonElement f : where(s, "floors", "constructionId", id)) {
                    JsonObject floor = f.getAsJsonObject();
                    if (text(floor, "floorName").contains(key) || text(floor, "intro").contains(key)) {
                        found.add(floor);
                    }
                }
            }
            return ok(found);
        });
        // Urls.ATTENDANCE_GUIDE_URL: the guides carry their text (they have no announcementsId)
        s.on("rest/treatmentguide/list.json", r -> ok(where(s, "guides", "hospitalId", r.str("hospitalId"))));
        // Urls.ANNOUNCEMENTS_LIST_URL: titles only; the detail gives the content
        s.on("rest/announcements/list.json", r -> ok(without(
                where(s, "announcements", "hospitalId", r.str("hospitalId")), "content")));
        // Urls.ANNOUNCEMENTS_DETAIL_URL. The detail screen also shows visit guides, which send no
        // announcementsId: then there is nothing to add and the screen keeps the guide's own text.
        s.on("rest/announcements/announcements.json", r -> {
            String id = r.str("announcementsId");
            if (id == null) {
                return ok();
            }
            JsonObject notice = row(s, "announcements", "announcementsId", id);
            return notice == null ? fail("公告不存在") : ok(notice);
        });
        // Urls.QUERY_NOTICE: news and notices, newest first, without their text (see the page)
        s.on("rest/news/queryList.json", r -> {
            List<JsonElement> news = new ArrayList<JsonElement>();
            where(s, "news", "hospitalId", r.str("hospitalId")).forEach(news::add);
            news.sort((a, b) -> text(b.getAsJsonObject(), "createtime")
                    .compareTo(text(a.getAsJsonObject(), "createtime")));
            JsonArray list = new JsonArray();
            news.forEach(list::add);
            return ok(without(list, "content"));
        });
        // The news page NewsNoticeActivity opens in a web view: rest/news/view.json?id=
        s.on("rest/news/view.json", r -> {
            JsonObject news = row(s, "news", "id", r.query("id"));
            if (news == null) {
                return HospitalServer.page("<html><body><p>该新闻不存在</p></body></html>");
            }
            return HospitalServer.page("<html><head><meta charset=\"utf-8\"><title>" + html(news, "title")
                    + "</title></head><body><h3>" + html(news, "title") + "</h3><p>" + html(news, "createtime")
                    + "</p><p>" + html(news, "content") + "</p></body></html>");
        });
        // Urls.QUERY_STOP: the doctors' stop-clinic notices
        s.on("rest/diagnosis/queryList.json", r -> ok(where(s, "stops", "hospitalId", r.str("hospitalId"))));
        // Urls.QUERY_SICKBED_URL (a logged-in call): beds per ward of the hospital
        s.on("rest/hospitalized/sickbed.json", r -> {
            s.caller(r);
            return ok(where(s, "beds", "hospitalId", r.str("hospitalId")));
        });
    }

    private static JsonArray rows(HospitalServer s, String list) {
        return s.section("info").getAsJsonObject().getAsJsonArray(list);
    }

    private static JsonObject row(HospitalServer s, String list, String key, String value) {
        return value == null ? null : find(rows(s, list), key, value);
    }

    /** The rows of an info list whose key holds the value (none for a null value). */
    private static JsonArray where(HospitalServer s, String list, String key, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement e : rows(s, list)) {
            if (value != null && value.equals(text(e.getAsJsonObject(), key))) {
                found.add(e);
            }
        }
        return found;
    }

    /** Copies of the rows without the key. */
    private static JsonArray without(JsonArray rows, String key) {
        JsonArray copies = new JsonArray();
        for (JsonElement e : rows) {
            JsonObject copy = e.getAsJsonObject().deepCopy();
            copy.remove(key);
            copies.add(copy);
        }
        return copies;
    }

    private static String text(JsonObject row, String key) {
        JsonElement v = row.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String html(JsonObject row, String key) {
        return text(row, key).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
