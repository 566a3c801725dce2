/*
 * Reads a message id from the broadcast into the msgId field and starts SyncMessageTask, which
 * reads that field to report the message's status as 1.
 */
package com.mivaro.mobile.subook.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 将推送消息的状态同步到服务器
 *
 */
public class PushSyncInfoReceiver extends BroadcastReceiver {

	String msgId;
	static final String TAG = PushSyncInfoReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept in a field because SyncMessageTask reads it; a missing or empty id starts no task.
		msgId = intent.getStringExtra("msgId");
		if (!TextUtils.isEmpty(msgId)) {
			new StringBuilder("msgId=").append(msgId);
			new SyncMessageTask(this).execute();
		}

	}

}
