package com.mivaro.mobile.rechargepaysdk.pay.common.util.sms;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.mivaro.mobile.rechargepaysdk.pay.PayContext;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信
 */
public final class SmsObserver {

    static final Uri SMS_URI = Uri.parse("content://sms");
    private static final Uri MMS_SMS_CONVERSATIONS_URI = Uri
            .parse("content://mms-sms/conversations");

    private SmsContentObserver observer;
    SmsListener listener;

    long lastTimestamp;
    int lastCount;

    /**
     * Does nothing if register was never called. The observer reference is kept after
     * unregistering.
     */
    public final void unregister() {
        Logger.info("---unregister sms observer---");
        if (observer != null) {
            PayContext.getApplication().getContentResolver()
                    .unregisterContentObserver(observer);
        }
    }

    public final void register(SmsListener listener) {
        Logger.info("---register sms observer---");
        this.listener = listener;

        observer = new SmsContentObserver(this, new Handler());
        PayContext.getApplication()
                .getContentResolver()
                .registerContentObserver(MMS_SMS_CONVERSATIONS_URI, true,
                        observer);

        // Takes a baseline after registering, so onChange can tell a new message from the existing
        // count and date.
        lastCount = countSms();
        lastTimestamp = queryLatestSmsDate();
    }

    /**
     * Returns an empty string unless the text names one of the two brands. If it does, returns the
     * first run of six digits. Example: "...苏宁...code 123456..." gives "123456".
     */
    public static String extractVerificationCode(String smsContent) {
        String verificationCode = "";
        if (!TextUtils.isEmpty(smsContent)
                && (smsContent.contains("苏宁") || smsContent.contains("易付宝"))) {
            Matcher continuousNumberMatcher = Pattern.compile("\\d{6}")
                    .matcher(smsContent);
            if (continuousNumberMatcher.find()) {
                verificationCode = continuousNumberMatcher.group();
            }
        }
        return verificationCode;
    }

    /**
     * 查看最新的短信 (java.lang.SecurityException: Permission Denial: opening provider
     * com.android.providers.telephony.SmsProvider from ProcessRecord)
     * @return long
     */
    static long queryLatestSmsDate() {
        // Stays 0 when the query throws or finds no rows. A null cursor gives -1 instead, which
        // onChange treats as no change.
        long latestSmsDate = 0L;
        try {
            ContentResolver contentResolver = PayContext.getApplication()
                    .getContentResolver();
            if (contentResolver == null) {
                return 0L;
            }

            String[] projection = new String[]{"date"};
            String where = null;
            String[] selectionArgs = null;
            // The row limit is carried in the sort clause, so only the highest _id row is read.
            String sortOrder = "_id DESC limit 1";
            Cursor cursor = contentResolver.query(SMS_URI, projection, where,
                    selectionArgs, sortOrder);
            if (cursor == null) {
                latestSmsDate = -1L;
            } else {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    latestSmsDate = cursor.getLong(cursor
                            .getColumnIndex("date"));

                }
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger.debug("Permission Denial: opening provider com.android.providers.telephony.SmsProvider from ProcessRecord");
        }
        return latestSmsDate;
    }

    /**
     * 查看短信数量 (java.lang.SecurityException: Permission Denial: opening provider
     * com.android.providers.telephony.SmsProvider from ProcessRecord)
     * @return int
     */
    static int countSms() {
        // Returns 0 when the query fails or gives no cursor.
        int deltaCount = 0;
        try {
            ContentResolver resolver = PayContext.getApplication()
                    .getContentResolver();
            Uri smsUri = SMS_URI;
            String[] projection = null;
            // Counts only messages with an address.
            String selection = "address is not null";
            String[] selectionArgs = null;
            String sortOrder = "date DESC";
            Cursor cursor = resolver.query(smsUri, projection, selection,
                    selectionArgs, sortOrder);
            if (cursor != null) {
                deltaCount = cursor.getCount();
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Logger.debug("Permission Denial: opening provider com.android.providers.telephony.SmsProvider from ProcessRecord");
        }
        return deltaCount;
    }

}
