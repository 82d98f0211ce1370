// Part of the hospital API server stand-in (see HospitalServer): the platform's calls for
// prepay top-up and registration payment - the payment platforms a hospital offers, pay orders
// (created unpaid; the billing services behind them are not rebuilt, so none is ever paid here)
// and their state, and the card's top-up records.
// Data: section prepay of data.json - accounts (a card's prepay balance and whether its cash
// account is active, per hospital and card number), platforms (per hospital id), orders, records.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

import static stubserver.HospitalServer.fail;
import static stubserver.HospitalServer.find;
import static stubserver.HospitalServer.ok;

final class PrePayEndpoints {

    private PrePayEndpoints() {
    }

    static void register(final HospitalServer s) {
        // Urls.GET_HOSPITAL_PAY_PLATFORM
        s.on("rest/hospital/payplatform.json", r -> {
            s.caller(r);
            JsonArray list = new JsonArray();
            JsonElement codes = prepay(s).getAsJsonObject("platforms").get(r.str("hospitalId"));
            for (JsonElement code : codes == null ? new JsonArray() : codes.getAsJsonArray()) {
                JsonObject row = new JsonObject();
                row.add("payPlatform", code);
                list.add(row);
            }
            return ok(list);
        });
        // Urls.ADD_PAY_ORDER: a pay order, unpaid until its billing service reports it paid
        s.on("rest/topup/orderform/add.json", r -> {
            JsonObject user = s.caller(r);
            BigDecimal money = money(r.str("money"));
            String platform = r.str("payPlatform");
            if (money == null || money.signum() <= 0) {
                return fail("订单金额有误");
            }
            if (!offers(s, r.str("hospitalId"), platform)) {
                return fail("医院不支持该支付方式");
            }
            JsonArray orders = prepay(s).getAsJsonArray("orders");
            String no = "P" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                    + String.format("%04d", orders.size() + 1);
            JsonObject order = new JsonObject();
            order.addProperty("orderFormNo", no);
            order.addProperty("serialNo", "TN" + no);
            order.addProperty("money", money.toPlainString());
            order.addProperty("payPlatform", platform);
            order.addProperty("tradeType", r.str("tradeType"));
            order.add("userId", user.get("webUserId"));
            order.addProperty("hospitalId", r.str("hospitalId"));
            order.addProperty("hospitalName", r.str("hospitalName"));
            order.addProperty("cardNo", r.str("cardNo"));
            order.addProperty("cardtype", r.str("cardtype"));
            // what the order pays for (the booked number's or the bill's JSON), or the hospital code
            order.addProperty("hospitalCode", r.str("hospitalCode"));
            order.addProperty("payParam", payParam(platform, no, money.toPlainString()));
            order.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            order.addProperty("state", "0");
            orders.add(order);
            return ok(order.deepCopy());
        });
        // Urls.CHECK_ORDERFORMSTATE_URL: the stored order's state
        s.on("rest/topup/orderform/state.json", r -> {
            s.caller(r);
            JsonObject order = find(prepay(s).getAsJsonArray("orders"), "orderFormNo", r.str("orderFormNo"));
            if (order == null) {
                return fail("订单不存在");
            }
            return "1".equals(order.get("state").getAsString()) ? ok(order.deepCopy()) : fail("订单未支付");
        });
        // Urls.TOPUP_RECORD_NETBANK: the card's top-ups from startDate to endDate (yyyyMMdd)
        s.on("rest/topup/record/netbank.json", r -> {
            s.caller(r);
            return ok(between(prepay(s).getAsJsonArray("records"), r, "createTime"));
        });
    }

    /** The card's prepay account at the hospital (prepay, hasCashAccount), or null. */
    static JsonObject account(HospitalServer s, String hospitalId, String cardNo) {
        for (JsonElement e : prepay(s).getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("hospitalId").getAsString().equals(hospitalId) && a.get("cardNo").getAsString().equals(cardNo)) {
                return a;
            }
        }
        return null;
    }

    /**
     * Takes the amount from the card's prepay balance; false (and nothing taken) when the card has
     * no active account or the balance falls short.
     */
    static boolean charge(HospitalServer s, String hospitalId, String cardNo, BigDecimal amount) {
        JsonObject a = account(s, hospitalId, cardNo);
        if (a == null || !"1".equals(a.get("hasCashAccount").getAsString())) {
            return false;
        }
        BigDecimal left = new BigDecimal(a.get("prepay").getAsString()).subtract(amount);
        if (left.signum() < 0) {
            return false;
        }
        a.addProperty("prepay", left.setScale(2, RoundingMode.HALF_UP).toPlainString());
        return true;
    }

    /** The rows of the request's hospital and card whose date key falls from startDate to endDate. */
    static JsonArray between(JsonArray rows, Request r, String dateKey) {
        JsonArray list = new JsonArray();
        String from = r.str("startDate");
        String to = r.str("endDate");
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            String day = row.get(dateKey).getAsString().replaceAll("\\D", "").substring(0, 8);
            if (row.get("hospitalId").getAsString().equals(r.str("hospitalId"))
                    && row.get("cardNo").getAsString().equals(r.str("cardNo"))
                    && (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0)) {
                list.add(row);
            }
        }
        return list;
    }

    /** A decimal amount, or null when the text is none. */
    static BigDecimal money(String text) {
        try {
            return text == null ? null : new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean offers(HospitalServer s, String hospitalId, String platform) {
        JsonElement codes = hospitalId == null ? null : prepay(s).getAsJsonObject("platforms").get(hospitalId);
        for (JsonElement code : codes == null ? new JsonArray() : codes.getAsJsonArray()) {
            if (code.getAsString().equals(platform)) {
                return true;
            }
        }
        return false;
    }

    /** What PayController hands to the platform's SDK for this order. */
    private static String payParam(String platform, String no, String money) {
        JsonObject p = new JsonObject();
        if ("AliPay".equals(platform)) {
            return "out_trade_no=" + no + "&total_amount=" + money + "&subject=预交金";
        } else if ("WeChatPay".equals(platform)) {
            p.addProperty("appId", "wx-palmhospital");
            p.addProperty("partnerId", "partner-palmhospital");
            p.addProperty("prepayId", "wx" + no);
            p.addProperty("nonceStr", no);
            p.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            p.addProperty("package", "Sign=WXPay");
            p.addProperty("sign", Integer.toHexString((no + money).hashCode()));
        } else if ("GXYBJS".equals(platform)) {
            p.addProperty("totalAmount", money);
            p.addProperty("body", "门诊缴费");
            p.addProperty("appId", "yb-palmhospital");
            p.addProperty("mch_id", "mch-palmhospital");
            p.addProperty("out_trade_no", no);
            p.addProperty("notice_url", "rest/topup/orderform/state.json");
            p.addProperty("sigkey", "sigkey-palmhospital");
            p.addProperty("insCode", "yb");
        } else {
            return "";
        }
        return p.toString();
    }

    private static JsonObject prepay(HospitalServer s) {
        return s.section("prepay").getAsJsonObject();
    }
}
