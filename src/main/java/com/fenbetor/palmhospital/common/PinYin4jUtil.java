/*
 * Builds pinyin initials for a string with pinyin4j. Each input character produces exactly one
 * output character, so the result has the same length as the input.
 */
package com.fenbetor.palmhospital.common;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音工具
 */
public class PinYin4jUtil {

    /**
     * 取一行文字的拼音首字母，如 "心血管内科" 得 "xxgnk"；汉字取（多音字的第一个读音的）小写首字母，
     * 其他字符原样保留
     */
    public static String lineCharacterGetHead(String line) {
        // Lowercase, toneless output makes the first character of each reading a plain lowercase
        // letter.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder head = new StringBuilder();
        // A null line throws NullPointerException here, and an empty line returns an empty string.
        for (char c : line.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // Non-Chinese characters give no readings and are copied unchanged, and the same
            // happens when the format exception leaves pinyins null. For example, "B超室" yields
            // "Bcs".
            if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
                head.append(pinyins[0].charAt(0));
            } else {
                head.append(c);
            }
        }
        return head.toString();
    }
}
