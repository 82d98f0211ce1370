// Part of the hospital API server stand-in (see HospitalServer): the platform's calls for
// health-pass (健康通) payment - the order that the ylzpayment SDK's pay screen pays (its
// payment platform is a billing service, not rebuilt, so an order stays unpaid here) and the
// check of its state.
// Data: section jkt of data.json - cardTypes (the cards the pay screen offers) and orders.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import static stubserver.HospitalServer.fail;
import static stubserver.HospitalServer.find;
import static stubserver.HospitalServer.ok;

final class JktEndpoints {

    private JktEndpoints() {
    }

    static void register(final HospitalServer s) {
        // Urls.GET_MST_PAY_PARAM: a new unpaid order, with what the SDK's pay screen shows
        s.on("rest/mst/pay/param.json", r -> {
            BigDecimal fee = PrePayEndpoints.money(r.str("totalFee"));
            if (fee == null || fee.signum() <= 0) {
                return fail("交易金额有误");
            }
            if (r.str("cardNo") == null) {
                return fail("请选择就诊卡");
            }
            JsonArray orders = jkt(s).getAsJsonArray("orders");
            JsonObject order = new JsonObject();
            order.addProperty("outTradeNo", "JKT" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                    + String.format("%04d", orders.size() + 1));
            for (String key : new String[]{"hospitalId", "cardNo", "name", "subject", "body", "quantity", "price"}) {
                order.addProperty(key, r.str(key));
            }
            order.addProperty("totalFee", fee.toPlainString());
            order.addProperty("state", "false");
            orders.add(order);
            JsonObject entity = order.deepCopy();
            entity.add("cardTypes", jkt(s).get("cardTypes").deepCopy());
            return ok(entity);
        });
        // Urls.GET_MST_PAY_CHECK: whether the order was paid
        s.on("rest/mst/pay/check.json", r -> {
            JsonObject order = find(jkt(s).getAsJsonArray("orders"), "outTradeNo", r.str("outTradeNo"));
            if (order == null) {
                return fail("订单不存在");
            }
            JsonObject entity = new JsonObject();
            entity.add("outTradeNo", order.get("outTradeNo"));
            entity.add("state", order.get("state"));
            return ok(entity);
        });
    }

    private static JsonObject jkt(HospitalServer s) {
        return s.section("jkt").getAsJsonObject();
    }
}
