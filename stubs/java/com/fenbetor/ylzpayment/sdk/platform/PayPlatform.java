// Stand-in for the payment platform behind the ylzpayment SDK, a billing service that is not
// rebuilt: a card payment is never made, every pay request answers unpaid.
package com.fenbetor.ylzpayment.sdk.platform;

public class PayPlatform {

    /**
     * @return whether the order was paid; always false here
     */
    public static boolean pay(String orderInfo, String bankId, String cardNo) {
        return false;
    }
}
