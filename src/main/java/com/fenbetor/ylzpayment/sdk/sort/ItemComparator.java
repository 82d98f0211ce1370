/*
 * Orders CodeEntry items by sort letter for raw Comparator APIs, placing "@" first, "#" last and
 * other letters by String order.
 */
package com.fenbetor.ylzpayment.sdk.sort;

import com.fenbetor.ylzpayment.sdk.model.CodeEntry;

import java.util.Comparator;

public class ItemComparator implements Comparator {

	// "@" 排在最前, "#" 排在最后, 其余按字母排序
	public int compareEntries(CodeEntry item1, CodeEntry item2) {
		if (item1.getSortLetter().equals(item2.getSortLetter())) {
			return 0;
		} else if (item1.getSortLetter().equals("@")) {
			return -1;
		} else if (item2.getSortLetter().equals("#")) {
			return -1;
		} else {
			// Mirror cases of the checks above; example: "B" against "@" returns 1.
			if (item2.getSortLetter().equals("@") || item1.getSortLetter().equals("#")) {
				return 1;
			} else {
				// Case-sensitive, so "Z" sorts before "a".
				return item1.getSortLetter().compareTo(item2.getSortLetter());
			}
		}
	}

	@Override
	public int compare(Object o1, Object o2) {
		CodeEntry item1 = (CodeEntry) o1;
		CodeEntry item2 = (CodeEntry) o2;
		return compareEntries(item1, item2);
	}

}
