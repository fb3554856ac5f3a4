/*
 * Parses and formats date text with SimpleDateFormat in the default locale, making a new formatter
 * on every call so no formatter instance is ever shared between threads.
 */
package com.belvetix.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text in the device's time zone.
 */
public class DateUtils {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static final String DATE = "yyyy-MM-dd";

    /**
     * A parse failure is rethrown as an unchecked IllegalArgumentException, so callers need no try
     * block but must pass text that fits the pattern.
     */
    public static Date parseDate(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Date parseDateTime(String date) {
        return parseDate(date, DATE_TIME);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * The day only, e.g. "2021-03-05".
     */
    public static String formatDate(Date date) {
        return formatDate(date, DATE);
    }
}
