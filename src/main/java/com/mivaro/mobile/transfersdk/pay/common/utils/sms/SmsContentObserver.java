package com.mivaro.mobile.transfersdk.pay.common.utils.sms;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.mivaro.mobile.transfersdk.pay.SdkContext;

/**
 * 观察短信
 */

final class SmsContentObserver extends ContentObserver {

	final SmsCodeObserverManager outer;

    public SmsContentObserver(SmsCodeObserverManager smsCodeObserverManager, Handler handler) {
		super(handler);
		this.outer = smsCodeObserverManager;
	}

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Both are queried again on every change; the manager's baselines are never updated here.
        long lastDate = SmsCodeObserverManager.queryLastSmsDate();
        int nowCount = SmsCodeObserverManager.querySmsCount();
        // -1 means the query came back null, so nothing is reported.
        if (lastDate == -1) return;
        // Either a newer date or a higher count fires, so deleting and then receiving still
        // counts.
        if (lastDate > outer.lastSmsDate || nowCount > outer.lastSmsCount) {
            // 查询最新的一条信息
            Cursor cursor = SdkContext.getApplication().getContentResolver().query(
                    SmsCodeObserverManager.SMS_URI, null, null, null, "_id DESC limit 1");
            // Returning here leaves a non-null, empty cursor open.
            if (cursor == null || cursor.getCount() == 0) return;

            cursor.moveToFirst();
            int messageType = cursor.getInt(cursor.getColumnIndex("type"));
            String smsBody = cursor.getString(cursor.getColumnIndex("body"));
            // Assumes registerObserver set a listener; a null listener throws before the cursor is
            // closed.
            outer.listener.onSmsReceived(messageType, smsBody);
            if (!cursor.isClosed())
                cursor.close();
        }
    }
}
