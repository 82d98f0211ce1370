/*
 * Checks DateGrid as the record screens use it: keyed by a year-month or year-month-day string,
 * with a data list whose size is the amount.
 */
package com.fenbetor.palmhospital.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DateGridTest {

    @Test
    public void monthGridIsFoundByYearMonthAndCountsTheRecordsAddedToIt() {
        // as the record screens build their month strip, then file records under "yyyyMM"
        DateGrid<String> month = new DateGrid<String>("2019", "03", "", true, 0);
        // A month grid's key is year and month joined, with no day.
        assertEquals("201903", month.getDate());
        assertEquals(0, month.getAmount());

        month.getData().add("a");
        month.getData().add("b");
        // The amount follows the size of the data list, so no separate counter has to be kept.
        assertEquals(2, month.getAmount());
    }

    @Test
    public void dayCellRefilledForAnotherMonthIsEmptyAndTakesNewRecords() {
        DateGrid<String> cell = new DateGrid<String>("0");
        // set returns the same grid, so setData can be chained; after setData(null) the list can
        // still be added to.
        cell.set("2019", "03", "05", true, 0).setData(null);
        cell.getData().add("old");

        // Setting the cell to a new date with null data leaves an empty list, so records from the
        // old month do not carry over.
        cell.set("2019", "04", "07", false, 0).setData(null);
        assertEquals("20190407", cell.getDate());
        assertTrue(cell.getData().isEmpty());
        cell.getData().add("report");
        assertEquals(1, cell.getData().size());
    }
}
