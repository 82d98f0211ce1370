/*
 * Pins down which strings CommonUtil.isPhone accepts as mobile numbers.
 */
package com.fenbetor.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommonUtilTest {

    @Test
    public void isPhoneTakesElevenDigitMobileNumbersOnly() {
        assertTrue(CommonUtil.isPhone("13812345678"));
        assertTrue(CommonUtil.isPhone("19912345678"));

        // A second digit of 2 is rejected even though the number has eleven digits.
        assertFalse(CommonUtil.isPhone("12812345678"));
        assertFalse(CommonUtil.isPhone("1381234567"));
        assertFalse(CommonUtil.isPhone("138123456789"));
        // Spaces are not removed, so a spaced number fails even though it has the right digits.
        assertFalse(CommonUtil.isPhone("138 1234 567"));
        assertFalse(CommonUtil.isPhone(""));
        // Null must give false, not an exception.
        assertFalse(CommonUtil.isPhone(null));
    }
}
