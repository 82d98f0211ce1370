package com.fenbetor.common.utils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 居民身份证号码工具: validation, sex and birth date. 18 digit numbers (the last may be X) and
 * the old 15 digit ones (birth year without "19") are understood.
 */
public class IDentityUtil {

    /** 省级行政区划代码 (the first two digits) */
    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,"
            + "43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final String CHECK_CODES = "10X98765432";

    /**
     * 校验身份证号码: "" when it is valid, otherwise the reason to show to the user.
     */
    public static String IDCardValidate(String idCard) {
        if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
            return "身份证号码长度应该为15位或18位";
        }
        String body = idCard.length() == 18 ? idCard.substring(0, 17) : idCard;
        if (!body.matches("\\d+")) {
            return idCard.length() == 18 ? "身份证号码前17位应都为数字" : "15位身份证号码应都为数字";
        }
        if (!PROVINCES.contains("," + idCard.substring(0, 2) + ",")) {
            return "身份证地区编码错误";
        }
        Date birth = birthDate(idCard);
        Calendar earliest = Calendar.getInstance();
        earliest.set(1900, Calendar.JANUARY, 1);
        if (birth == null || birth.after(new Date()) || birth.before(earliest.getTime())) {
            return "身份证出生日期无效";
        }
        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CODES.charAt(sum % 11) != Character.toUpperCase(idCard.charAt(17))) {
                return "身份证号码校验位错误，不是合法的身份证号码";
            }
        }
        return "";
    }

    /**
     * 性别: "男" for an odd sequence digit, "女" for an even one, "" when the number can't tell.
     */
    public static String getSexFromIDcard(String idCard) {
        if (idCard == null || (idCard.length() != 15 && idCard.length() != 18)) {
            return "";
        }
        char c = idCard.charAt(idCard.length() == 18 ? 16 : 14);
        if (!Character.isDigit(c)) {
            return "";
        }
        return (c - '0') % 2 == 1 ? "男" : "女";
    }

    /**
     * 出生日期 as yyyy.MM.dd, "" when the number holds no valid date.
     */
    public static String getBirthFromIDcard(String idCard) {
        Date birth = birthDate(idCard);
        return birth == null ? "" : DateUtil.getDateByFormat(birth, "yyyy.MM.dd");
    }

    private static Date birthDate(String idCard) {
        if (idCard == null) {
            return null;
        }
        String birth;
        if (idCard.length() == 18) {
            birth = idCard.substring(6, 14);
        } else if (idCard.length() == 15) {
            birth = "19" + idCard.substring(6, 12);
        } else {
            return null;
        }
        if (!birth.matches("\\d{8}")) {
            return null;
        }
        try {
            return DateUtil.dateFormat(birth, "yyyyMMdd");
        } catch (ParseException e) {
            return null;
        }
    }
}
