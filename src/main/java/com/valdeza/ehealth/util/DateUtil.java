/*
 * Static date helpers built on SimpleDateFormat in the default locale and time zone. They turn
 * pattern strings into Dates, and Dates or millisecond spans into display text such as relative
 * times, countdowns and whole-year ages. Every parser goes through parse, which maps a null or
 * unparsable input to null; the public methods then fall back to the raw text, 0 or an empty
 * string.
 */
package com.valdeza.ehealth.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间显示：相对时间、倒计时、年龄
 */
public class DateUtil {

    /**
     * 按 pattern 解析后显示；brief 为 true 时今年的时间省去年份。无法解析时原样返回。
     */
    public static CharSequence formatTime(String time, boolean brief, String pattern) {
        Date date = parse(time, pattern);
        if (date == null) {
            // Text that can't be parsed is shown as it came in, and null becomes an empty string.
            return time == null ? "" : time;
        }
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Drops the year only for times that fall in the current calendar year.
        if (brief && cal.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm").format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /** 刚刚、x分钟前、x小时前、x天前，超过一周显示日期 */
    public static String format(Date date) {
        // Counts whole minutes in the past; a future date gives a negative count, which falls into
        // the first branch. For example, 90 minutes gives 1小时前, and 3000 minutes gives 2天前.
        long diff = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (diff < 1) {
            return "刚刚";
        } else if (diff < 60) {
            return diff + "分钟前";
        } else if (diff < 60 * 24) {
            return diff / 60 + "小时前";
        } else if (diff < 60 * 24 * 7) {
            return diff / (60 * 24) + "天前";
        }
        // Anything from seven days back onward shows the plain date.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /** 倒计时 HH:mm:ss */
    public static String formatCountdown(long millis) {
        long s = millis / 1000;
        // For example, 3725000 ms is 3725 s, which gives 01:02:05; the hours are not capped at 24.
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    /** x天x小时x分 */
    public static String formatDuration(long millis) {
        long m = millis / 60000;
        StringBuilder sb = new StringBuilder();
        if (m >= 60 * 24) {
            sb.append(m / (60 * 24)).append("天");
        }
        if (m >= 60) {
            // Hours are shown modulo 24 only when a day part exists. For example, 90061000 ms is
            // 1501 minutes, which gives 1天1小时1分; 45 minutes gives just 45分.
            sb.append(m / 60 % 24).append("小时");
        }
        return sb.append(m % 60).append("分").toString();
    }

    public static String formatRemainingTime(long millis) {
        return formatDuration(millis);
    }

    /** 周岁，birth 为 yyyy-MM-dd 开头的日期；无法解析时为 0 */
    public static int getAge(CharSequence birth) {
        Date date = birth == null ? null : parse(birth.toString(), "yyyy-MM-dd");
        if (date == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int age = now.get(Calendar.YEAR) - cal.get(Calendar.YEAR);
        // month*32+day orders dates within a year, because no day exceeds 31. If this year's
        // birthday is still ahead, one year is taken off. For example, today at month index 2 day
        // 10 gives 74, birth at month index 5 day 15 gives 175, and since 74 < 175 the age drops
        // by one.
        if (now.get(Calendar.MONTH) * 32 + now.get(Calendar.DAY_OF_MONTH) < cal.get(Calendar.MONTH) * 32 + cal.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        // Birth dates in the future give 0 instead of a negative age.
        return Math.max(age, 0);
    }

    /** 毫秒数；无法解析时为 0 */
    public static long parseTime(String time, String pattern) {
        Date date = parse(time, pattern);
        return date == null ? 0 : date.getTime();
    }

    public static long parseMillis(String time, String pattern) {
        return parseTime(time, pattern);
    }

    static Date parse(String time, String pattern) {
        if (time == null) {
            return null;
        }
        try {
            // parse(String) reads from the start and ignores trailing text, so a full timestamp
            // also parses with a date-only pattern. A new formatter is made per call because
            // SimpleDateFormat is not thread-safe.
            return new SimpleDateFormat(pattern).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }
}
