/*
 * Converts between "dd MMMM yyyy" strings and epoch milliseconds in the device's default locale,
 * and reformats a date string into the shorter "dd MMM yyyy" form.
 */
package com.sg.zalvalix.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static long parseDateToMillis(String date) {
        // A new formatter is created on each call, so no SimpleDateFormat instance is shared
        // between threads.
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        long millis = 0;

        // Any parse failure is only logged and the method returns 0, the epoch, so callers cannot
        // tell a bad string from the epoch itself.
        try {
            Date dateObj = formatter.parse(date);
            millis = dateObj.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    public static String formatMillisToDate(long millis) {
        // Returns an empty string if formatting throws.
        String date = "";

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
            date = formatter.format(new Date(millis));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatDateShortFromString(String date) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        // The Date(String) constructor is used here, so text it cannot parse throws an
        // IllegalArgumentException, which this method does not catch.
        return formatter.format(new Date(date));
    }
}
