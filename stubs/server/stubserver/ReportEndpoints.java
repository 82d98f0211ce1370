// Part of the hospital API server stand-in (see HospitalServer): the platform's calls for
// reports: lab reports, medical images, health-exam reports.
// Data: section reports of data.json: lab (lab reports with their items) and images (imaging
// reports with their conclusion and number of pictures), each row of a card (hospitalId, cardNo)
// and dated daysAgo days before today, so that the screens' last six months always hold them;
// exams (health-exam reports of a person: hospitalId, name, phone, with their details).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

import javax.imageio.ImageIO;

import static stubserver.HospitalServer.fail;
import static stubserver.HospitalServer.ok;

final class ReportEndpoints {

    /** The path of the pictures of an imaging report (GET_MEDICAL_IMAGES gives their URLs). */
    static final String PICTURE = "rest/medicalimage/picture.png";

    private ReportEndpoints() {
    }

    static void register(final HospitalServer s) {
        // Urls.QUERY_TESTREPORT_LIST: the card's lab reports between startDate and endDate
        // (yyyyMMdd); platform "app" (MERG_REPORT) merges the imaging reports in
        s.on("rest/testreport/list/noextract.json", r -> {
            JsonArray list = reports(s, r, "lab");
            if ("app".equals(r.str("platform"))) {
                list.addAll(reports(s, r, "images"));
            }
            return ok(list);
        });
        // Urls.GET_MEDICAL_IMAGE_LIST
        s.on("rest/medicalimage/list.json", r -> ok(reports(s, r, "images")));
        // Urls.REPORT_MONTH_AMOUNT / GET_MEDICAL_HALF_YEAR_IMAGE_LIST: the card's reports counted
        // by month, the last six months
        s.on("rest/testreport/month/amount.json", r -> ok(months(s, r, "lab")));
        s.on("rest/medicalimage/month/amount.json", r -> ok(months(s, r, "images")));
        // Urls.QUERY_TESTREPORT_DETAIL_LIST: the items of a lab report (the body is its list row)
        s.on("rest/testreport/extract.json", r -> ok(report(s, r, "lab").getAsJsonArray("items")));
        // Urls.GET_MEDICAL_IMAGE_REPORT
        s.on("rest/medicalimage/report.json", r -> {
            JsonObject row = report(s, r, "images");
            JsonObject detail = new JsonObject();
            detail.add("conclusion", row.get("conclusion"));
            detail.add("describe", row.get("describe"));
            return ok(detail);
        });
        // Urls.GET_MEDICAL_IMAGES: one URL per picture, served below
        s.on("rest/medicalimage/report/images.json", r -> {
            JsonObject row = report(s, r, "images");
            JsonArray pictures = new JsonArray();
            for (int i = 1; i <= row.get("pictures").getAsInt(); i++) {
                JsonObject picture = new JsonObject();
                picture.addProperty("url", "http://" + HospitalServer.HOST + ":" + HospitalServer.PORT
                        + "/" + PICTURE + "?reportId=" + str(row, "reportId") + "&index=" + i);
                pictures.add(picture);
            }
            return ok(pictures);
        });
        // a picture: a grey placeholder image
        s.on(PICTURE, r -> {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) {
                for (int y = 0; y < 64; y++) {
                    image.setRGB(x, y, 0x808080);
                }
            }
            throw new HospitalServer.FileAnswer(png(image), "image/png");
        });
        // Urls.TEST_REPORT_SCANCODE / MEDICAL_IMAGE_SCANCODE: a QR code (PNG, Base64) of the report
        s.on("rest/testreport/scancode.json", r -> scanCode(report(s, r, "lab")));
        s.on("rest/medicalimage/scancode.json", r -> scanCode(report(s, r, "images")));
        // Urls.HEALTHEXAM_LIST: the health-exam reports of a person (name and phone)
        s.on("rest/healthexam/report/list.json", r -> {
            s.caller(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : section(s, "exams")) {
                JsonObject exam = e.getAsJsonObject();
                if (matches(exam, "hospitalId", r.str("hospitalId")) && matches(exam, "name", r.str("name"))
                        && matches(exam, "phone", r.str("phone"))) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[] {"reportNo", "regDate", "progress"}) {
                        row.add(key, exam.get(key));
                    }
                    list.add(row);
                }
            }
            return ok(list);
        });
        // Urls.HEALTHEXAM_DETAIL: a report of the caller's phone
        s.on("rest/healthexam/report/detail.json", r -> {
            JsonObject user = s.caller(r);
            for (JsonElement e : section(s, "exams")) {
                JsonObject exam = e.getAsJsonObject();
                if (matches(exam, "hospitalId", r.str("hospitalId")) && matches(exam, "reportNo", r.str("reportNo"))
                        && matches(exam, "phone", str(user, "telMobile"))) {
                    return ok(exam.get("detail"));
                }
            }
            return fail("未找到该体检报告");
        });
    }

    private static JsonArray section(HospitalServer s, String list) {
        return s.section("reports").getAsJsonObject().getAsJsonArray(list);
    }

    /** The date of a report row: daysAgo days before today. */
    private static LocalDate date(JsonObject row) {
        return LocalDate.now().minusDays(row.get("daysAgo").getAsLong());
    }

    /** The list row the app keeps (and sends back for the detail calls). */
    private static JsonObject listRow(JsonObject row) {
        JsonObject out = new JsonObject();
        for (String key : new String[] {"reportId", "hospitalId", "cardNo", "projectName", "inspectionType"}) {
            out.add(key, row.get(key));
        }
        out.addProperty("imageCheckDate", date(row).toString());
        return out;
    }

    /** The rows of the caller's card (hospitalId, cardNo) within startDate..endDate if given. */
    private static JsonArray reports(HospitalServer s, Request r, String list) {
        checkCard(s, r);
        String start = r.str("startDate");
        String end = r.str("endDate");
        JsonArray rows = new JsonArray();
        for (JsonElement e : section(s, list)) {
            JsonObject row = e.getAsJsonObject();
            String day = date(row).format(DateTimeFormatter.BASIC_ISO_DATE);
            if (matches(row, "hospitalId", r.str("hospitalId")) && matches(row, "cardNo", r.str("cardNo"))
                    && (start == null || day.compareTo(start) >= 0) && (end == null || day.compareTo(end) <= 0)) {
                rows.add(listRow(row));
            }
        }
        return rows;
    }

    /** The card's reports counted by month (year, month, amount), this month and the five before. */
    private static JsonArray months(HospitalServer s, Request r, String list) {
        JsonArray reports = reports(s, r, list);
        JsonArray months = new JsonArray();
        LocalDate first = LocalDate.now().withDayOfMonth(1).minusMonths(5);
        for (int i = 0; i < 6; i++) {
            LocalDate month = first.plusMonths(i);
            int amount = 0;
            for (JsonElement e : reports) {
                LocalDate day = LocalDate.parse(str(e.getAsJsonObject(), "imageCheckDate"));
                amount += day.getYear() == month.getYear() && day.getMonth() == month.getMonth() ? 1 : 0;
            }
            JsonObject row = new JsonObject();
            row.addProperty("year", String.valueOf(month.getYear()));
            row.addProperty("month", String.format("%02d", month.getMonthValue()));
            row.addProperty("amount", amount);
            months.add(row);
        }
        return months;
    }

    /** The report the body names (its list row: reportId, cardNo, hospitalId), of the caller's card. */
    private static JsonObject report(HospitalServer s, Request r, String list) {
        checkCard(s, r);
        for (JsonElement e : section(s, list)) {
            JsonObject row = e.getAsJsonObject();
            if (matches(row, "reportId", r.str("reportId")) && matches(row, "hospitalId", r.str("hospitalId"))
                    && matches(row, "cardNo", r.str("cardNo"))) {
                return row;
            }
        }
        throw new HospitalServer.Answer(fail("未找到该报告"));
    }

    /** Refuses a card that is not one of the caller's (a health card of the hospital or an sscard). */
    private static void checkCard(HospitalServer s, Request r) {
        String username = s.caller(r).get("username").getAsString();
        for (String list : new String[] {"healthCards", "sscards"}) {
            for (JsonElement e : CardEndpoints.owned(s, list, username)) {
                JsonObject card = e.getAsJsonObject();
                if (matches(card, "cardNo", r.str("cardNo"))
                        && ("sscards".equals(list) || matches(card, "hospitalId", r.str("hospitalId")))) {
                    return;
                }
            }
        }
        throw new HospitalServer.Answer(fail("该卡不是您的就诊卡"));
    }

    private static JsonObject scanCode(JsonObject row) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(str(row, "hospitalId") + ":" + str(row, "reportId"),
                    BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            JsonObject entity = new JsonObject();
            entity.addProperty("scanCode", Base64.getEncoder().encodeToString(png(image)));
            return ok(entity);
        } catch (WriterException e) {
            return fail("二维码生成失败");
        }
    }

    private static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static boolean matches(JsonObject row, String key, String value) {
        return value != null && value.equals(str(row, key));
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }
}
