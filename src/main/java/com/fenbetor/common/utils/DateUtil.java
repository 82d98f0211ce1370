package com.fenbetor.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期工具. Date strings from the server come in several shapes ("2017-05-03 10:22:33",
 * "2017/05/03", "20170503"); dateNoFormat keeps only their digits so that they can be cut and
 * parsed as yyyyMMdd..., and dateFormat2Format turns one pattern into another.
 */
public class DateUtil {

    private static final String[] CHINA_WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四",
            "星期五", "星期六"};

    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;

    /**
     * 按格式输出日期
     */
    public static String getDateByFormat(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * 按格式解析日期字符串. Only as many characters as the (fixed width) pattern has are read, so
     * ("20170503102233", "yyyyMMdd") is 3 May 2017; an impossible date throws.
     */
    public static Date dateFormat(String date, String format) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setLenient(false);
        return sdf.parse(date.length() > format.length() ? date.substring(0, format.length()) : date);
    }

    /**
     * 去掉日期中的分隔符，只留数字: "2017-05-03 10:22" gives "201705031022". Null gives "".
     */
    public static String dateNoFormat(String date) {
        return date == null ? "" : date.replaceAll("\\D", "");
    }

    /**
     * 日期格式转换, e.g. ("20170503", "yyyyMMdd", "yyyy.MM.dd") gives "2017.05.03".
     */
    public static String dateFormat2Format(String date, String fromFormat, String toFormat)
            throws ParseException {
        return getDateByFormat(dateFormat(date, fromFormat), toFormat);
    }

    /**
     * 星期几 (星期一 ... 星期日) of a date given with any separators, e.g. "2017.05.03".
     */
    public static String getChinaDayOfWeek(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateFormat(dateNoFormat(date).substring(0, 8), "yyyyMMdd"));
            return CHINA_WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException | IndexOutOfBoundsException e) {
            return "";
        }
    }

    /**
     * 某天是一周中的第几天: 1 for Sunday up to 7 for Saturday.
     */
    public static int getDayOfWeek(String year, String month, String day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 某月的天数
     */
    public static int getMaxMonthDay(String year, String month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 上个月的最后一天 (its number of days); January gives December of the year before.
     */
    public static int getLastDayOfLastMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 两个日期相差的天数 (whole days, either order)
     */
    public static int getSubDay(Date date1, Date date2) {
        return (int) (Math.abs(date2.getTime() - date1.getTime()) / DAY);
    }

    /**
     * 两个时间相差的分钟数 (whole minutes, either order)
     */
    public static int getSubMinute(Date date1, Date date2) {
        return (int) (Math.abs(date1.getTime() - date2.getTime()) / MINUTE);
    }

    /**
     * The date moved by number days: a negative number goes back, e.g. -30 is 30 days before.
     */
    public static Date dateBeforeNumberDay(Date date, int number) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, number);
        return calendar.getTime();
    }

    /**
     * 从今天起的 number 天, today first.
     */
    public static List<Date> getDateFromThisToNumberDay(int number) {
        List<Date> dates = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < number; i++) {
            dates.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }
}
