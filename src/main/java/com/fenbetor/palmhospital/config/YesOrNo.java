/*
 * String flags shared across the app: "1" means yes, "0" means no.
 */
package com.fenbetor.palmhospital.config;

/**
 * 有关是与非的判定
 */
public class YesOrNo {
	public static String YES = "1";
	public static String NO = "0";
}
