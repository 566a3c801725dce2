/*
 * Parses text as yyyy-MM-dd in the default locale, returning null instead of throwing.
 */
package com.mivaro.e.a.c.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateParser {

    private static final String SIMPLE_DATE_FORMAT = "yyyy-MM-dd";

    public static Date parseDate(String strDate) {
        return parseDateWithPattern(strDate, SIMPLE_DATE_FORMAT, Locale.getDefault());
    }

    private static Date parseDateWithPattern(String strDate, String pattern,
            Locale locale) {

        // Text that is null or has a trimmed length under ten characters returns null without
        // parsing.
        if (strDate != null && strDate.trim().length() >= 10) {

            String tempDate = null;

            if (strDate.trim().length() >= pattern.length()) {

                // Only the first ten characters are kept, so a trailing time part, as in
                // yyyy-MM-dd HH:mm:ss, is ignored.
                tempDate = strDate.substring(0, pattern.length());
            }
            //忽略8:35:10的时分秒（格式：yyyy-MM-dd HH:mm:ss）

            tempDate = tempDate != null ? tempDate : strDate;

            SimpleDateFormat f = null;

            Date d = null;

            try {
                f = new SimpleDateFormat(pattern, locale);

                d = f.parse(tempDate);

            } catch (Exception e) {
                // A parse failure is printed, and the method returns null.
                e.printStackTrace();
            }

            return d;

        } else {

            return null;
        }
    }
}
