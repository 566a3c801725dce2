package com.mivaro.mobile.transfersdk.pay.common.utils.sms;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.mobile.transfersdk.pay.SdkContext;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信变化
 */

public final class SmsCodeObserverManager {

	/**
	 * Read from the observer, so it stays package-visible.
	 */
	static final Uri SMS_URI = Uri.parse("content://sms");
	private static final Uri CONVERSATIONS_URI = Uri.parse("content://mms-sms/conversations");

	private SmsContentObserver observer;
	int lastSmsCount;
	long lastSmsDate;
	SmsCodeListener listener;

	public final void unregisterObserver() {
        // Meizu devices never register or unregister; matching on the brand ignores case.
        if (TextUtils.isEmpty(Build.BRAND) || !Build.BRAND.equalsIgnoreCase("Meizu")) {
            AppLog.logInfo("---unregister sms observer---");
            // Unregistering before any registration is a no-op.
            if (observer != null) {
                SdkContext.getApplication().getContentResolver()
                        .unregisterContentObserver(observer);
            }
        }

	}


    /**
     * The baselines are taken after registering, so a change in between is compared with the new
     * counts.
     */
    public final void registerObserver(SmsCodeListener l) {
        if (TextUtils.isEmpty(Build.BRAND) || !Build.BRAND.equalsIgnoreCase("Meizu")) {
            AppLog.logInfo("---register sms observer---");
            this.listener = l;
            observer = new SmsContentObserver(this, new Handler());
            SdkContext.getApplication().getContentResolver().registerContentObserver(
                    CONVERSATIONS_URI, true, observer);
            lastSmsCount = querySmsCount();
            lastSmsDate = queryLastSmsDate();
        }
    }

    /**
     * Returns 0 when there is no resolver, no rows or the query throws (e.g. missing SMS
     * permission), and -1 only when the query returns null; the observer ignores -1.
     */
    static long queryLastSmsDate() {
        long date = 0;
        try {
            ContentResolver resolver = SdkContext.getApplication()
                    .getContentResolver();
            if (resolver == null) return 0;

            String[] projection = {"date"};
            // The limit is tucked into the sort order so only the newest row by id comes back.
            Cursor cursor = resolver.query(SMS_URI, projection, null, null, "_id DESC limit 1");
            if (cursor == null) return -1;

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int dateIndex = cursor.getColumnIndex("date");
                date = cursor.getLong(dateIndex);
            } else {
                date = 0;
            }
            // An exception above skips this close.
            if(!cursor.isClosed())
                cursor.close();
        } catch (Exception e) {
            AppLog.logDebug("Permission Denial: opening provider com.android.providers.telephony.SmsProvider from ProcessRecord");
        }
        return date;
    }

    /**
     * Counts messages that have an address; 0 on a null cursor or any failure.
     */
    static int querySmsCount() {
        int count = 0;
        try {
            ContentResolver resolver = SdkContext.getApplication()
                    .getContentResolver();
            Cursor cursor = resolver.query(SMS_URI, null, "address is not null", null, "date DESC");
            if(cursor != null) {
                count = cursor.getCount();
                if(!cursor.isClosed())
                    cursor.close();
            }
        } catch (Exception e) {
            AppLog.logDebug("Permission Denial: opening provider com.android.providers.telephony.SmsProvider from ProcessRecord");
        }

        return count;
    }

    /**
     * Returns the first run of six digits, and only when the body names one of the two brand
     * strings; otherwise empty. For example "...code 123456..." gives "123456".
     */
    public static String extractVerifyCode(String body) {
        String vc = "";
        if (!TextUtils.isEmpty(body)
                && (body.contains("示例商城") || body.contains("示例钱包"))) {
            Pattern pattern = Pattern.compile("\\d{6}");
            Matcher matcher = pattern.matcher(body);
            if (matcher.find()) {
                vc = matcher.group();
            }
        }
        return vc;
    }

}
