/*
 * Watches the device SMS store so a payment screen can receive a newly arrived message and pull a
 * six-digit code from it. registerObserver records the listener and attaches an SmsObserver to the
 * conversations URI with descendant notifications. It also snapshots the current message count and
 * newest date as the baseline the observer compares against. unregisterObserver detaches that same
 * observer. On one device brand, matched through Build.BRAND, both calls do nothing.
 * extractVerificationCode is independent and works on any body string.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.sms;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmsVerifyCodeReader {
    /**
     * Used for date, count and newest-row queries, while the observer is registered on
     * CONVERSATIONS_URI instead.
     */
    static final Uri SMS_URI = Uri.parse("content://sms");

    private static final Uri CONVERSATIONS_URI = Uri.parse("content://mms-sms/conversations");

    /**
     * Baseline captured in registerObserver and read by SmsObserver. A change is reported only
     * when the newest date or the count exceeds it.
     */
    long lastSmsDate;

    int lastSmsCount;
    SmsListener listener;
    /**
     * Kept so unregisterObserver can detach the same instance. It stays null until
     * registerObserver runs.
     */
    private SmsObserver smsObserver;

    public void unregisterObserver() {
        // The brand check matches registerObserver so both calls skip on the same devices.
        // smsObserver is not cleared after unregistering.
        if (TextUtils.isEmpty(Build.BRAND) || !Build.BRAND.equalsIgnoreCase("Meizu")) {
            EpaLog.logInfo("---unregister sms observer---");
            if (smsObserver != null) {
                ContentResolver resolver = PayContext.getApplication().getContentResolver();
                resolver.unregisterContentObserver(smsObserver);
            }
        }
    }


    public void registerObserver(SmsListener listener) {
        if (TextUtils.isEmpty(Build.BRAND) || !Build.BRAND.equalsIgnoreCase("Meizu")) {
            EpaLog.logInfo("---register sms observer---");
            this.listener = listener;
            // new Handler() binds to the calling thread's Looper, so this must be called on a
            // thread that has one, and onChange is delivered there.
            smsObserver = new SmsObserver(this, new Handler());
            ContentResolver resolver = PayContext.getApplication().getContentResolver();
            resolver.registerContentObserver(CONVERSATIONS_URI, true, smsObserver);
            lastSmsCount = querySmsCount();
            lastSmsDate = queryLatestSmsDate();
        }
    }

    /**
     * Returns the date column of the highest-_id SMS row. It returns 0 when the store is empty,
     * the resolver is null or the query throws (for example without SMS read permission), and -1
     * only when the query returns a null cursor.
     */
    static long queryLatestSmsDate() {
        long result;
        result = 0;
        try {
            ContentResolver resolver = PayContext.getApplication().getContentResolver();
            if (resolver == null) {
                return 0;
            }

            String[] projection = new String[]{"date"};
            // The sort string embeds limit 1, so at most the newest row by _id comes back.
            Cursor cursor = resolver.query(SMS_URI, projection, null, null, "_id DESC limit 1");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    result = cursor.getLong(cursor.getColumnIndex("date"));
                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            } else {
                result = -1;
            }
        } catch (Exception e) {
            EpaLog.logDebug("Permission Denial: opening provider com.android.providers.telephony.SmsProvider from ProcessRecord");
        }

        return result;
    }

    /**
     * Counts SMS rows with a non-null address. It returns 0 on a null cursor or any exception, so
     * a permission failure looks the same as an empty store.
     */
    static int querySmsCount() {
        int result;
        result = 0;
        try {
            ContentResolver resolver = PayContext.getApplication().getContentResolver();
            Cursor cursor = resolver.query(SMS_URI, null, "address is not null", null, "date DESC");
            if (cursor != null) {
                result = cursor.getCount();
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            EpaLog.logDebug("Permission Denial: opening provider com.android.providers.telephony.SmsProvider from ProcessRecord");
        }

        return result;
    }

    /**
     * Returns the first run of six digits in a body that contains either of two marker words, and
     * otherwise an empty string. For example, a marked body holding 1234567 gives 123456, and a
     * null body gives an empty string.
     */
    public static String extractVerificationCode(String body) {
        String code = "";
        if (!TextUtils.isEmpty(body) && (body.contains("星河") || body.contains("易付宝"))) {
            Pattern pattern = Pattern.compile("\\d{6}");
            Matcher matcher = pattern.matcher(body);
            if (matcher.find()) {
                code = matcher.group();
            }
        }
        return code;
    }
}
