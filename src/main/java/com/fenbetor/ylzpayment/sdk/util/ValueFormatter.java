/*
 * Shortens a card number to the text shown on screen.
 */
package com.fenbetor.ylzpayment.sdk.util;

/**
 * 显示用的格式化.
 */
public class ValueFormatter {

    /**
     * 卡号只显示末四位.
     */
    public static String format(String cardNo) {
        // Strings of four characters or fewer come back unchanged; a null card number throws
        // NullPointerException.
        if (cardNo.length() > 4) {
            return cardNo.substring(cardNo.length() - 4);
        }
        return cardNo;
    }
}
