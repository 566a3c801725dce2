package com.mivaro.mobile.rechargepaysdk.pay.common.util.sms;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.mivaro.mobile.rechargepaysdk.pay.PayContext;

/**
 * Watches the SMS store and forwards the newest message.
 */
final class SmsContentObserver extends ContentObserver {

    final SmsObserver outer;

    public SmsContentObserver(SmsObserver smsObserver,
                              Handler handler) {
        super(handler);
        outer = smsObserver;
    }

    /**
     * Fires only when the date query succeeded and the newest date or the count exceeds the
     * baseline. The baseline is set only in register, so later changes are compared with that
     * first snapshot.
     */
    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        long newestDate = SmsObserver.queryLatestSmsDate();
        int count = SmsObserver.countSms();
        if (newestDate != -1 && (newestDate > outer.lastTimestamp || count > outer.lastCount)) {
            Cursor cursor = PayContext.getApplication()
                    .getContentResolver()
                    .query(SmsObserver.SMS_URI, null, null, null,
                            "_id DESC limit 1");
            if (cursor != null && cursor.getCount() != 0) {
                cursor.moveToFirst();
                // type is the folder value passed on: 1 for inbox, 2 for sent.
                int smsFolder = cursor.getInt(cursor.getColumnIndex("type"));
                String smsContext = cursor.getString(cursor
                        .getColumnIndex("body"));
                outer.listener.onSmsReceived(smsFolder, smsContext);
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }

}
