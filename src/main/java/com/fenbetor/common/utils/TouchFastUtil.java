/*
 * Reports whether a tap comes within one second of the last accepted one, using one static
 * timestamp for every caller.
 */
package com.fenbetor.common.utils;

public class TouchFastUtil {

	private static long lastClickTime = 0;

	public static boolean isFastDoubleClick() {
		boolean flag = false;
		if (lastClickTime == 0) {
			lastClickTime = System.currentTimeMillis();
		} else {
			long time = System.currentTimeMillis();
			if (time - lastClickTime < 1000) {
				// Rejected taps leave the timestamp unchanged.
				return flag = true;
			} else {
				lastClickTime = time;
			}
		}
		return flag;
	}

}
