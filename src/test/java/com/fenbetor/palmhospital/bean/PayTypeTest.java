package com.fenbetor.palmhospital.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.fenbetor.palmhospital.R;

import org.junit.Test;

public class PayTypeTest {

    /** As PrepaymentRecordAdapter does: a fresh PayType with only the platform code set. */
    private static PayType init(String payPlatform) {
        PayType payType = new PayType();
        payType.setPayPlatform(payPlatform);
        payType.init();
        return payType;
    }

    @Test
    public void initNamesEachPlatformAndPointsAtAnExistingDrawable() throws Exception {
        String[][] cases = {
                {"AliPay", "支付宝"},
                {"WeChatPay", "微信支付"},
                {"CIBWeChatPay", "微信支付"},
                {"Unionpay", "银联支付"},
                {"SMXYSFZTC", "兴业支付"},
                {"GXYBJS", "医保支付"},
                {"OtherPay", "OtherPay"},
        };
        for (String[] c : cases) {
            PayType payType = init(c[0]);
            assertEquals(c[0], c[1], payType.getPayPlatformName());
            // The adapters look the icon up by name; a name without a drawable would show nothing.
            assertNotEquals(c[0], 0, R.drawable.class.getField(payType.getIcon()).getInt(null));
        }
    }
}
