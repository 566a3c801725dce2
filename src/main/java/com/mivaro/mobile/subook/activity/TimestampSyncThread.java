/*
 * Background thread that compares the server's contact and notice timestamps with copies stored in
 * shared preferences, to decide whether to flag new contacts or new messages on MainActivity. Each
 * stored value is a 14 character string: 13 timestamp digits followed by one visited digit, where
 * 1 means the user has already looked. A newer remote timestamp is stored with visited digit 0.
 * After both checks it sets MainActivity.isGuideShown and posts MSG_REFRESH_BS_FRAGMENT_END to the
 * activity's handler.
 */
package com.mivaro.mobile.subook.activity;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class TimestampSyncThread extends Thread {
	final MainActivity activity;

	TimestampSyncThread(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ApiResponse response = SNApplication.getConfig().getMsgTime();
		activity.hasNewMessages = false;
		activity.hasNewContacts = false;
		// Both timestamps stay 0 when the request fails or a key is missing, so stored data is
		// never judged older in that case.
		long contactTimestamp = 0l;
		long msgTimestamp = 0l;
		if (response.getResult() == 0) {
			try { // 远程数据
				JSONObject json = response.getData();
				if (json.has("contactTimestamp")) {
					contactTimestamp = Long.valueOf(json.getString("contactTimestamp"));
				}
				if (json.has("msgTimestamp")) {
					msgTimestamp = Long.valueOf(json.getString("msgTimestamp"));
				}
			} catch(JSONException e) {
			}
		}

		SharedPreferences settings = SNApplication.getInstance().getSharedPreferences("snbooksp", Context.MODE_PRIVATE);

		// 处理联系人时间戳
		long nativeContactTimestamp = Long.valueOf(settings.getString(
				"contactTimestamp_" + activity.userManager.getUserId(),
				"00000000000000").substring(0, 13));
		// With no stored value the default parses as timestamp 0 and visited digit 0; for example
		// "17000000000001" gives 1700000000000 and visited 1.
		int hasVisit = Integer.valueOf(settings.getString(
				"contactTimestamp_" + activity.userManager.getUserId(),
				"00000000000000").substring(13, 14));
		if (contactTimestamp > nativeContactTimestamp) {
			activity.hasNewContacts = true;
			SharedPreferences.Editor editor = settings.edit();
			// Appends flag digit 0 so the next run sees the new timestamp as not yet visited. This
			// writes the same user id suffixed key that the reads above use.
			editor.putString("contactTimestamp_" + activity.userManager.getUserId(), contactTimestamp + "0");
			editor.commit();
		} else if(nativeContactTimestamp == 0 && contactTimestamp == 0) {
			activity.hasNewContacts = false;
		} else {
			// The remote value is not newer, so only the stored visited digit decides whether the
			// earlier update still counts as unseen.
			if(hasVisit == 1) { // 没有更新数据，且已访问过
				activity.hasNewContacts = false;
			} else {
				activity.hasNewContacts = true;
			}
		}

		// 处理消息公告时间戳
		long nativeMsgTimestamp = Long.valueOf(settings.getString(
				"msgTimestamp",
				"00000000000000").substring(0, 13));
		// Unlike the contact key, the notice key has no user id suffix, so one stored value is
		// shared by every user on the device.
		int hasReadMessageList = Integer.valueOf(settings.getString(
				"msgTimestamp",
				"00000000000000").substring(13, 14));
		if (msgTimestamp > nativeMsgTimestamp) {
			// 我的公告有数据更新
			activity.hasNewMessages = true;
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("msgTimestamp", msgTimestamp + "0");
			editor.commit();
		} else if(nativeMsgTimestamp == 0 && msgTimestamp == 0) {
			activity.hasNewMessages = false;
		} else {
			if(hasReadMessageList==1) { // 没有更新数据，且我的公告已读
				activity.hasNewMessages = false;
			} else {
				activity.hasNewMessages = true;
			}
		}

		// Both branches post the same message; only the static isGuideShown flag differs.
		if(activity.hasNewContacts || activity.hasNewMessages) {
			MainActivity.isGuideShown = true;
			activity.handler.sendEmptyMessage(MainActivity.MSG_REFRESH_BS_FRAGMENT_END);
		} else {
			MainActivity.isGuideShown = false;
			activity.handler.sendEmptyMessage(MainActivity.MSG_REFRESH_BS_FRAGMENT_END);
		}
	}
}
