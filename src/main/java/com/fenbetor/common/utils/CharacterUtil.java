/*
 * String helpers: blank and "null" checks, whitespace stripping, masking part of a string with
 * repeated text, and counting dots.
 */
package com.fenbetor.common.utils;

public class CharacterUtil {
	private CharacterUtil() {
	}

	/**
	 * 判断字符串是否为null或空
	 * 
	 * @param target
	 * @return true:空或者null false:非空或者非null
	 */
	public static boolean isNullOrEmpty(String target) {

		if (target != null)
			target = target.replaceAll("\\s", "").replace(" ", "")
					.replace("\r", "");

		// Whitespace is stripped first, so " n u l l " becomes "null" and counts as empty.
		if (target == null || target.length() < 1 || target.equals("null"))
			return true;
		else
			return false;
	}

	public static String dequeEmpty(String empty) {
		// Returns null for whatever isNullOrEmpty rejects, otherwise the input with all whitespace
		// removed.
		if (isNullOrEmpty(empty))
			return null;
		else
			return empty.replaceAll("\\s", "").replace(" ", "")
					.replace("\r", "");
	}

	/**
	 * 字符替换指定字符
	 * 
	 * @param target
	 *            --替换目标
	 * @param startIndex
	 *            --开始替换位置
	 * @param length
	 *            --替换长度
	 * @param targetStr
	 *            --替换字符
	 * @return
	 */
	public static String characterReplace(String target, int startIndex,
			int length, String targetStr) {

		// "abcdefghijk" with start 3, length 4 and "*" gives "abc****hijk" because 11 > 3 + 4 + 1.
		// A string that is not longer than that sum comes back unchanged.
		if (target.length() > startIndex + length + 1) {

			StringBuffer sb = new StringBuffer();

			sb.append(target.substring(0, startIndex));

			for (int i = 0; i < length; i++)
				sb.append(targetStr);

			sb.append(target.substring(startIndex + length));

			target = sb.toString();
		}

		return target;
	}

	/**
	 * 统计字符串中点的个数
	 * @param str
	 * @return
	 */
	public static int findPointSize(String str) {
		// A null str throws NullPointerException; "1.2.3" returns 2.
		int len = str.length();
		int count = 0;
		for (int i = 0; i < len; i++) {
			char c = str.charAt(i);
			if (c == '.')
				count++;
		}
		return count;
	}
}
