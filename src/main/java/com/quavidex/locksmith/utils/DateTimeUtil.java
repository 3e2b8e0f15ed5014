package com.quavidex.locksmith.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Times shown on screen are "yyyy.MM.dd HH:mm:ss" in the device's time zone, the form the
 * data_time string builds from the pickers; the parsers here read that form back to milliseconds.
 */
public class DateTimeUtil {
    private static final String DATE_DOT_TIME = "yyyy.MM.dd HH:mm:ss";

    /**
     * 毫秒转 "yyyy.MM.dd HH:mm:ss"，null 为 ""
     */
    public static String formatDateDotTime(Long millis) {
        if (millis == null) {
            return "";
        }
        return new SimpleDateFormat(DATE_DOT_TIME).format(new Date(millis));
    }

    public static String formatDateTime(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * 解析 "yyyy.MM.dd HH:mm:ss"；空串或解析失败时为当前时间
     */
    public static Calendar stringDotToCalendar(String time) {
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(time)) {
            try {
                calendar.setTime(new SimpleDateFormat(DATE_DOT_TIME).parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return calendar;
    }

    /**
     * 解析 "yyyy.MM.dd HH:mm:ss" 为毫秒；空串或解析失败时为当前时间
     */
    public static long stringDotToLong(String time) {
        return stringDotToCalendar(time).getTimeInMillis();
    }

    /**
     * 解析 "yyyy.MM.dd HH:mm:ss" 为毫秒，解析失败时抛出 ParseException
     */
    public static long stringParserToLong(String time) throws ParseException {
        return new SimpleDateFormat(DATE_DOT_TIME).parse(time).getTime();
    }
}
