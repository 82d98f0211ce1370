/*
 * Covers DateUtil's conversion of server date strings, its calendar helpers and its date
 * arithmetic, each checked against fixed 2016–2017 dates.
 */
package com.fenbetor.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class DateUtilTest {

    @Test
    public void serverDatesAreNormalisedAndReformatted() throws ParseException {
        // Separators are removed and the digits are kept in order; null gives an empty string
        // rather than an exception.
        assertEquals("20170503102233", DateUtil.dateNoFormat("2017-05-03 10:22:33"));
        assertEquals("", DateUtil.dateNoFormat(null));
        // Slashes are removed as well; the test expects the six trailing time digits to be ignored
        // when the text is parsed as "yyyyMMdd".
        assertEquals("2017.05.03", DateUtil.dateFormat2Format(
                DateUtil.dateNoFormat("2017/05/03 10:22:33"), "yyyyMMdd", "yyyy.MM.dd"));
        assertEquals("2017.05.03", DateUtil.dateFormat2Format("20170503", "yyyyMMdd", "yyyy.MM.dd"));
        assertEquals("10:22", DateUtil.dateFormat2Format("20170503102233", "yyyyMMddHHmmss", "HH:mm"));
        // The day of the week is read from a dotted date; empty input gives an empty string.
        assertEquals("星期三", DateUtil.getChinaDayOfWeek("2017.05.03"));
        assertEquals("", DateUtil.getChinaDayOfWeek(""));
        try {
            // An impossible date must fail to parse instead of rolling over into March.
            DateUtil.dateFormat2Format("20170230", "yyyyMMdd", "yyyy.MM.dd");
            fail("30 Feb parsed");
        } catch (ParseException expected) {
        }
    }

    @Test
    public void calendarGridCounts() {
        assertEquals(2, DateUtil.getDayOfWeek("2017", "05", "01"));   // Monday, Sunday is 1
        assertEquals(29, DateUtil.getMaxMonthDay("2016", "02"));
        assertEquals(28, DateUtil.getMaxMonthDay("2017", "02"));
        // Month 1 rolls back into December of the previous year.
        assertEquals(31, DateUtil.getLastDayOfLastMonth(2017, 1));    // December 2016
        assertEquals(28, DateUtil.getLastDayOfLastMonth(2017, 3));
    }

    @Test
    public void differencesAndShifts() throws ParseException {
        Date start = DateUtil.dateFormat("20170225", "yyyyMMdd");
        Date end = DateUtil.dateFormat("20170303", "yyyyMMdd");
        // 25 Feb to 3 Mar 2017 is 26, 27 and 28 Feb plus 1 to 3 Mar, so 6 days.
        assertEquals(6, DateUtil.getSubDay(start, end));
        // The earlier time is the second argument: 10:45 minus 10:00 gives 45.
        assertEquals(45, DateUtil.getSubMinute(DateUtil.dateFormat("201705031045", "yyyyMMddHHmm"),
                DateUtil.dateFormat("201705031000", "yyyyMMddHHmm")));
        assertEquals("20170125", DateUtil.getDateByFormat(
                DateUtil.dateBeforeNumberDay(start, -31), "yyyyMMdd"));

        // Fourteen consecutive days, starting with today at index 0.
        List<Date> days = DateUtil.getDateFromThisToNumberDay(14);
        assertEquals(14, days.size());
        assertEquals(DateUtil.getDateByFormat(new Date(), "yyyyMMdd"),
                DateUtil.getDateByFormat(days.get(0), "yyyyMMdd"));
        assertEquals(DateUtil.getDateByFormat(DateUtil.dateBeforeNumberDay(new Date(), 13), "yyyyMMdd"),
                DateUtil.getDateByFormat(days.get(13), "yyyyMMdd"));
    }
}
