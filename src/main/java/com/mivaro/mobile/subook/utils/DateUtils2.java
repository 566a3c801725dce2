package com.mivaro.mobile.subook.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class DateUtils2 {
	/**
	 * Parts are not zero-padded, so different dates can give the same string. Example: 1 Nov (11,
	 * 1) and 11 Jan (1, 11) both give yyyy111.
	 */
	public static String getCurrentDateString() {
		Calendar g = Calendar.getInstance();
		String year = String.valueOf(g.get(Calendar.YEAR));
		String mon = String.valueOf(g.get(Calendar.MONTH)+1);
		String day = String.valueOf(g.get(Calendar.DAY_OF_MONTH));
		return year + mon + day;
	}
	
	/**
	 * Returns null when the text does not match yyyy-MM-dd HH:mm:ss. It is parsed in the device's
	 * default time zone.
	 */
	public static String parseDateToMillis(String date) {
	    String str = null;
	    Long millis = 0L;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            millis = sdf.parse(date).getTime();
            str = String.valueOf(millis);
        } catch (ParseException e) {
        }
	    return str;
    }
}
