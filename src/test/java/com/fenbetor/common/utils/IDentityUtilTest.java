/*
 * Covers ID card number checks and reading sex and birth date from 18-digit and old 15-digit
 * numbers.
 */
package com.fenbetor.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class IDentityUtilTest {

    @Test
    public void validateAcceptsGoodNumbersAndGivesAReasonForBadOnes() {
        // An empty string means valid; the final X is accepted in either case.
        assertEquals("", IDentityUtil.IDCardValidate("11010519491231002X"));
        assertEquals("", IDentityUtil.IDCardValidate("11010519491231002x"));
        // The old 15-digit form is valid as well.
        assertEquals("", IDentityUtil.IDCardValidate("440304900307081"));

        // Each bad number gives a non-empty reason, one rule per case.
        assertFalse(IDentityUtil.IDCardValidate("4403041990030708").isEmpty());   // length
        assertFalse(IDentityUtil.IDCardValidate("44030419900307A819").isEmpty()); // not digits
        assertFalse(IDentityUtil.IDCardValidate("990304199003070819").isEmpty()); // province
        assertFalse(IDentityUtil.IDCardValidate("440304199002300814").isEmpty()); // 30 Feb
        assertFalse(IDentityUtil.IDCardValidate("440304199003070818").isEmpty()); // check digit
        // Null gives a reason instead of throwing.
        assertFalse(IDentityUtil.IDCardValidate(null).isEmpty());
    }

    @Test
    public void sexAndBirthAreReadFromTheNumber() {
        // The expected sexes follow the parity of the 17th digit, or of the last digit in the
        // 15-digit form: 2 gives 女 and 1 gives 男.
        assertEquals("女", IDentityUtil.getSexFromIDcard("11010519491231002X"));
        assertEquals("男", IDentityUtil.getSexFromIDcard("440304199003070819"));
        assertEquals("男", IDentityUtil.getSexFromIDcard("440304900307081"));
        // Too short to read gives an empty string.
        assertEquals("", IDentityUtil.getSexFromIDcard("12345"));

        assertEquals("1949.12.31", IDentityUtil.getBirthFromIDcard("11010519491231002X"));
        // The 15-digit form holds only "900307", which must come out as 1990.03.07.
        assertEquals("1990.03.07", IDentityUtil.getBirthFromIDcard("440304900307081"));
        // Month 13 cannot be a birth date, so the result is empty.
        assertEquals("", IDentityUtil.getBirthFromIDcard("440304199013070819"));
    }
}
