/*
 * Parses a date string in the default locale and time zone into epoch seconds, dropping the
 * milliseconds.
 */
package com.ixsazo.iot.ch.bleLogger.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateUtils {

    /** 按格式解析时间，返回秒级时间戳 */
    public static long stringToLong(String date, String pattern) throws ParseException {
        // For example, "1970-01-01 00:00:05" with "yyyy-MM-dd HH:mm:ss" in UTC parses to 5000 ms,
        // so the result is 5.
        return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime() / 1000;
    }
}
