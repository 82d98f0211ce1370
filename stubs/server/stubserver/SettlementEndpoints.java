// Part of the hospital API server stand-in (see HospitalServer): the platform's calls for
// outpatient settlement, pay orders and payment histories - a card's unpaid bills, settling them
// from the card's prepay balance (kept by PrePayEndpoints), and the card's charge records.
// Data: section settlement of data.json - bills (one row per prescription item: hospital, card,
// visit AcsBizId, office, doctor, item, price, paid) and records (what was charged per visit).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.HospitalServer.fail;
import static stubserver.HospitalServer.ok;

final class SettlementEndpoints {

    private SettlementEndpoints() {
    }

    static void register(final HospitalServer s) {
        // Urls.CHARGE_PAYOFF_DETAIL_POST_URL: the card's unpaid items; each row also carries the
        // card's total due (payTotalMoney, ysje), its visit's total and the prepay balance (zhye)
        s.on("rest/chargepayoff/detail.json", r -> {
            s.caller(r);
            List<JsonObject> due = unpaid(s, r.str("hospitalId"), r.str("cardNo"), null);
            JsonObject account = PrePayEndpoints.account(s, r.str("hospitalId"), r.str("cardNo"));
            String total = sum(due, null).toPlainString();
            List<String> items = new ArrayList<String>();
            for (JsonObject bill : due) {
                items.add(bill.get("cfxh").getAsString());
            }
            JsonArray list = new JsonArray();
            for (JsonObject bill : due) {
                JsonObject row = bill.deepCopy();
                row.remove("paid");
                row.addProperty("payTotalMoney", total);
                row.addProperty("ysje", total);
                row.addProperty("outpatientTotalMoney", sum(due, bill.get("AcsBizId").getAsString()).toPlainString());
                row.addProperty("zhye", account == null ? "0.00" : account.get("prepay").getAsString());
                row.addProperty("cfxhRealAll", String.join(",", items));
                list.add(row);
            }
            return ok(list);
        });
        // Urls.CHARGE_PAYOFF_CHECK_POST_URL: settles the visits named in AcsBizId (all unpaid
        // ones when none is named) from the prepay balance, which must cover them
        s.on("rest/chargepayoff/check.json", r -> {
            s.caller(r);
            String hospitalId = r.str("hospitalId");
            String cardNo = r.str("cardNo");
            String visits = r.str("AcsBizId");
            List<JsonObject> due = unpaid(s, hospitalId, cardNo,
                    visits == null ? null : Arrays.asList(visits.split(",")));
            if (due.isEmpty()) {
                return fail("没有待结算的费用");
            }
            BigDecimal total = sum(due, null);
            BigDecimal asked = PrePayEndpoints.money(r.str("payTotalMoney"));
            if (asked != null && asked.compareTo(total) != 0) {
                return fail("结算金额与待缴费用不符");
            }
            if (!PrePayEndpoints.charge(s, hospitalId, cardNo, total)) {
                return fail("预交金余额不足，请先充值");
            }
            Map<String, JsonObject> charged = new LinkedHashMap<String, JsonObject>();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            for (JsonObject bill : due) {
                bill.addProperty("paid", true);
                String visit = bill.get("AcsBizId").getAsString();
                if (!charged.containsKey(visit)) {
                    JsonObject record = new JsonObject();
                    record.addProperty("hospitalId", hospitalId);
                    record.addProperty("cardNo", cardNo);
                    record.addProperty("AcsBizId", visit);
                    record.addProperty("chargeDate", today);
                    record.add("doctorName", bill.get("doctorName"));
                    record.add("outpatientOfficeName", bill.get("outpatientOffice"));
                    record.addProperty("totalCharge", sum(due, visit).toPlainString());
                    charged.put(visit, record);
                }
            }
            for (JsonObject record : charged.values()) {
                settlement(s).getAsJsonArray("records").add(record);
            }
            JsonObject entity = new JsonObject();
            entity.addProperty("payTotalMoney", total.toPlainString());
            entity.add("balance", PrePayEndpoints.account(s, hospitalId, cardNo).get("prepay"));
            return ok(entity);
        });
        // Urls.CHARGE_RECORD_LIST_POST_URL: the card's charges from startDate to endDate (yyyyMMdd)
        s.on("rest/charge/record.json", r -> {
            s.caller(r);
            return ok(PrePayEndpoints.between(settlement(s).getAsJsonArray("records"), r, "chargeDate"));
        });
        // Urls.CHARGE_RECORD_HALF_YEAR_POST_URL: the card's charges per month (yyyyMM) of the last
        // six months, this one included
        s.on("rest/charge/month/amount.json", r -> {
            s.caller(r);
            Map<String, BigDecimal> months = new LinkedHashMap<String, BigDecimal>();
            Calendar month = Calendar.getInstance();
            month.add(Calendar.MONTH, -6);
            for (int i = 0; i < 6; i++) {
                month.add(Calendar.MONTH, 1);
                months.put(new SimpleDateFormat("yyyyMM").format(month.getTime()), BigDecimal.ZERO);
            }
            for (JsonElement e : settlement(s).getAsJsonArray("records")) {
                JsonObject record = e.getAsJsonObject();
                String key = record.get("chargeDate").getAsString().replaceAll("\\D", "").substring(0, 6);
                if (months.containsKey(key) && record.get("hospitalId").getAsString().equals(r.str("hospitalId"))
                        && record.get("cardNo").getAsString().equals(r.str("cardNo"))) {
                    months.put(key, months.get(key).add(new BigDecimal(record.get("totalCharge").getAsString())));
                }
            }
            JsonObject entity = new JsonObject();
            for (Map.Entry<String, BigDecimal> m : months.entrySet()) {
                entity.addProperty(m.getKey(), m.getValue().toPlainString());
            }
            return ok(entity);
        });
    }

    /** The card's unpaid bills at the hospital, of the given visits only when they are named. */
    private static List<JsonObject> unpaid(HospitalServer s, String hospitalId, String cardNo, List<String> visits) {
        List<JsonObject> due = new ArrayList<JsonObject>();
        for (JsonElement e : settlement(s).getAsJsonArray("bills")) {
            JsonObject bill = e.getAsJsonObject();
            if (!bill.get("paid").getAsBoolean() && bill.get("hospitalId").getAsString().equals(hospitalId)
                    && bill.get("cardNo").getAsString().equals(cardNo)
                    && (visits == null || visits.contains(bill.get("AcsBizId").getAsString()))) {
                due.add(bill);
            }
        }
        return due;
    }

    /** The prices of the bills, of one visit only when it is named. */
    private static BigDecimal sum(List<JsonObject> bills, String visit) {
        BigDecimal total = new BigDecimal("0.00");
        for (JsonObject bill : bills) {
            if (visit == null || visit.equals(bill.get("AcsBizId").getAsString())) {
                total = total.add(new BigDecimal(bill.get("prescriptionPrice").getAsString()));
            }
        }
        return total;
    }

    private static JsonObject settlement(HospitalServer s) {
        return s.section("settlement").getAsJsonObject();
    }
}
