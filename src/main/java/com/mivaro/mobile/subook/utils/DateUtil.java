/*
 * Converts between "yyyy-MM-dd HH:mm:ss" strings, epoch milliseconds and shorter display forms in
 * the default time zone. parseTime is the shared parser: formatMinute and formatShortTime pass
 * their input through it before reformatting, and it yields 0 for text it cannot parse.
 */
package com.mivaro.mobile.subook.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    /**
     * 解析系统时间格式
     *
     */
    public static long parseTime(String time) {
        // Stays 0 when parsing fails, so callers get the epoch instead of an exception.
        long date = 0L;
        SimpleDateFormat sdf = null;

        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            date = sdf.parse(time).getTime();
        } catch (ParseException e) {
        }

        return date;
    }

    /**
     * 格式化系统时间
     *
     */
    public static String formatTime(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return sdf.format(date);
    }
    
    /**
     * 格式化系统时间
     *
     */
    public static String formatMinute(String date) {
    	if (date == null) {
			return "";
		}
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
        // Input that fails to parse is shown as the epoch in local time.
        return sdf.format(parseTime(date)).toString();
    }

    /**
     * 判断时间是否晚于当天零点
     *
     */
    private static boolean isAfterToday(long time) {
        SimpleDateFormat simpleFormator = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.CHINA);
        String date = simpleFormator.format(new Date()).toString();
        long todayTime = 0L;
        try {
            // Formatting now as a date and parsing it back gives local midnight today; any later
            // instant counts, including later days.
            todayTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
        }
        return time > todayTime;
    }

    /**
     * 生成短的时间显示格式（当天的话，显示时间："HH:mm"，跨天的话：显示日期："MM-dd"）
     *
     */
    public static String formatShortTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        // Times from today onward show as HH:mm; earlier times, and unparseable input (0), show as
        // MM-dd.
        if (isAfterToday(parseTime(time))) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(parseTime(time)).toString();
        }
        else {
            return new SimpleDateFormat("MM-dd", Locale.CHINA).format(parseTime(time)).toString();
        }
    }

	public static String getCurrentDateString() {
		Calendar g = Calendar.getInstance();
		String year = String.valueOf(g.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, hence +1; month and day are not zero-padded, so the result
		// has six to eight digits.
		String mon = String.valueOf(g.get(Calendar.MONTH)+1);
		String day = String.valueOf(g.get(Calendar.DAY_OF_MONTH));
		return year + mon + day;
	}
	
	public static String parseDateToMillis(String date) {
	    String str = null;
	    Long millis = 0L;
        // Unlike parseTime, this uses the default locale and returns null on parse failure.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            millis = sdf.parse(date).getTime();
            str = String.valueOf(millis);
        } catch (ParseException e) {
        }
	    return str;
    }
}
