/*
 * Reacts to changes on the URI that SmsVerifyCodeReader registered it for. On each change it
 * re-reads the newest SMS date and the message count and compares them with the baseline the
 * reader stored at registration. When either has grown, it reads the newest row's type and body
 * and passes them to the reader's listener. The Handler given to the constructor decides which
 * thread onChange runs on.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.sms;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.mivaro.mobile.paysdk.pay.PayContext;

final class SmsObserver extends ContentObserver {
    final SmsVerifyCodeReader reader;

    public SmsObserver(SmsVerifyCodeReader reader, final Handler handler) {
        super(handler);
        this.reader = reader;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        long newDate = SmsVerifyCodeReader.queryLatestSmsDate();
        int newCount = SmsVerifyCodeReader.querySmsCount();
        // A value of -1 means the date query got a null cursor, so nothing is compared. A query
        // exception yields 0, which passes this check.
        if (newDate != -1) {
            // The baseline is not updated here, so every later change compares against the values
            // taken at registration.
            if (newDate > reader.lastSmsDate || newCount > reader.lastSmsCount) {
                ContentResolver resolver = PayContext.getApplication().getContentResolver();
                Cursor cursor = resolver.query(SmsVerifyCodeReader.SMS_URI, null, null, null, "_id DESC limit 1");
                if (cursor != null) {
                    if (cursor.getCount() == 0) {
                        return;
                    }
                    cursor.moveToFirst();

                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    String body = cursor.getString(cursor.getColumnIndex("body"));
                    // listener is the one passed to registerObserver, and it is called before the
                    // cursor is closed.
                    reader.listener.onSmsReceived(type, body);

                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        }
    }
}
