/*
 * Returns true only when android.os.Build declares a public method named hasSmartBar, found by
 * reflection; otherwise it returns false.
 */
package com.fenbetor.palmhospital.common;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * 
 * 判断手机是否是魅族手机的工具类
 * 
 */
public class FlymeUtils {
	public static boolean isFlyme() {
		try {
			final Method method = Build.class.getMethod("hasSmartBar");
			return method != null;
		} catch (final Exception e) {
			return false;
		}
	}
}
