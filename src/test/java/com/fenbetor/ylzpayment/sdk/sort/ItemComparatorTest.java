/*
 * Checks ItemComparator on CodeEntry objects that hold only a sort letter. Equal "@" or "#"
 * letters compare as 0, "@" sorts before "A" and "#" after it. The exact values -1 and 1 are
 * asserted, not just their signs.
 */
package com.fenbetor.ylzpayment.sdk.sort;

import static org.junit.Assert.assertEquals;

import com.fenbetor.ylzpayment.sdk.model.CodeEntry;

import org.junit.Test;

public class ItemComparatorTest {

    private static CodeEntry entry(String letter) {
        CodeEntry entry = new CodeEntry();
        entry.setSortLetter(letter);
        return entry;
    }

    @Test
    public void twoEntriesUnderTheSameEndLetterAreEqual() {
        ItemComparator comparator = new ItemComparator();
        assertEquals(0, comparator.compare(entry("@"), entry("@")));
        assertEquals(0, comparator.compare(entry("#"), entry("#")));
        assertEquals(-1, comparator.compare(entry("@"), entry("A")));
        assertEquals(1, comparator.compare(entry("#"), entry("A")));
    }
}
