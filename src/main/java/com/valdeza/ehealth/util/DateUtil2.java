/*
 * Parses server date strings in either a full or a date-only form, and formats millisecond times
 * into the app's fixed patterns, including midnight today and the yyyyMMdd request date. All
 * parsing goes through DateUtil.parse, so a null or unparsable string gives null.
 */
package com.valdeza.ehealth.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期解析与格式化（服务端格式 yyyy-MM-dd HH:mm:ss 或 yyyy-MM-dd）
 */
public class DateUtil2 {

    /** 先按完整时间、再按日期解析；都不能解析时为 null */
    public static Date parseDate(String date) {
        Date d = DateUtil.parse(date, "yyyy-MM-dd HH:mm:ss");
        // The full pattern is tried first, because the date-only pattern would also accept a full
        // timestamp and drop its time part.
        return d != null ? d : DateUtil.parse(date, "yyyy-MM-dd");
    }

    public static Date parse(String date) {
        return parseDate(date);
    }

    /** 没有或不能解析的日期为当前时间 */
    public static Calendar toCalendar(String date) {
        // Starts at the current time, which is kept when the string is null or unparsable.
        Calendar calendar = Calendar.getInstance();
        Date d = parseDate(date);
        if (d != null) {
            calendar.setTime(d);
        }
        return calendar;
    }

    /** yyyy-MM-dd */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** MM-dd */
    public static CharSequence format(long millis) {
        return new SimpleDateFormat("MM-dd").format(new Date(millis));
    }

    /** 今天零点 */
    public static Date getToday() {
        Calendar calendar = Calendar.getInstance();
        // Clears the time fields in the default time zone, giving the start of today.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static Date getCurrentDate() {
        return getToday();
    }

    public static String getCurrentTime() {
        return formatTime(System.currentTimeMillis());
    }

    /** 请求头 ver：当天日期 yyyyMMdd */
    public static String getVerDate() {
        // Uses the current day in the default time zone.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}
