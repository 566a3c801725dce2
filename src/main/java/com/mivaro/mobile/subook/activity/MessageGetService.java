/*
 * Polls for messages on an hourly alarm and turns unseen ones into notifications. onCreate
 * registers a receiver for the "Message_get" action and schedules a repeating alarm that
 * broadcasts that action. showNewMessages takes the service and a list of messages. It checks each
 * message id against the "message" table, inserts the unseen ones, then posts one notification per
 * new message. The shared NotificationManager is set in onCreate, and onDestroy cancels every
 * notification and unregisters the receiver.
 */
package com.mivaro.mobile.subook.activity;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.bookstore.BookDetailActivity;
import com.mivaro.mobile.subook.activity.bookstore.SpecialSubjectActivity;
import com.mivaro.mobile.subook.data.db.DatabaseManager;
import com.mivaro.mobile.subook.data.model.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageGetService extends Service {
	private AlarmManager alarmManager;// 闹钟的服务
	/**
	 * Registered in onCreate for the "Message_get" action and unregistered in onDestroy.
	 */
	private BroadcastReceiver messageReceiver = new MessageGetReceiver(this);
	private final IBinder binder = new MessageBinder(this);
    /**
     * Assigned in onCreate; showNewMessages reads it through the service argument, so it must be
     * called only after onCreate has run.
     */
    NotificationManager notificationManager;

	/**
	 * 把未保存过的消息存入数据库，并为这些新消息发送通知
	 */
	static void showNewMessages(MessageGetService service, List<Message> messages) {
		// Two passes: storing first and notifying after. If the same id appears twice in the
		// input, the first copy is inserted, the second query finds that row, and only one
		// notification is posted.
		List<Message> newMessages = new ArrayList<Message>();
		for (Message message : messages) {
			DatabaseManager queryManager = DatabaseManager.getInstance();
			int id = message.getId();
			String[] columns = {"_id", "content", "ad_id", "ad_type"};
			Cursor cursor = queryManager.database.query("message", columns, "_id=?",
					new String[]{String.valueOf(id)}, null, null, null);
			Message stored = null;
			// The query is by _id, so at most the first row is read; any match means the message
			// was already stored.
			if (cursor.moveToFirst()) {
				stored = new Message();
				stored.setId(cursor.getInt(0));
				stored.setContent(cursor.getString(1));
				stored.setAdId(cursor.getString(2));
				stored.setAdType(cursor.getString(3));
			}
			cursor.close();
			if (stored == null) {
				Log.e("MessageGetService", "new message : " + message.toString());
				DatabaseManager insertManager = DatabaseManager.getInstance();
				ContentValues values = new ContentValues();
				values.put("_id", Integer.valueOf(message.getId()));
				values.put("content", message.getContent());
				values.put("ad_id", message.getAdId());
				values.put("ad_type", message.getAdType());
				insertManager.database.insert("message", null, values);
				newMessages.add(message);
				continue;
			}
			Log.e("MessageGetService", "old message : " + message.toString());
		}
		for (Message message : newMessages) {
			String appName = service.getResources().getString(R.string.app_name);
			Log.e("MessageGetService", message.toString());
			String adType = message.getAdType();
			String adId = message.getAdId();
			Intent intent;
			// Links only when adId is non-empty and not the ten-zero string, and adType is
			// non-empty; adType must then parse as an integer or Integer.valueOf throws.
			if (!TextUtils.isEmpty(adId) && !adId.equals("0000000000") && !TextUtils.isEmpty(adType)) {
				// 1、2 为专题，3、4 为图书详情
				switch (Integer.valueOf(adType)) {
					// Example: adType "3" with adId "12" opens BookDetailActivity with bookId
					// "12". adType "1" opens SpecialSubjectActivity with columnId. An unlisted
					// type such as "7" gets an empty Intent.
					case 1:
					case 2:
						intent = new Intent(service, SpecialSubjectActivity.class);
						intent.putExtra("columnId", adId);
						break;
					case 3:
					case 4:
						intent = new Intent(service, BookDetailActivity.class);
						intent.putExtra("bookId", adId);
						break;
					default:
						intent = new Intent();
						break;
				}
			} else if (TextUtils.isEmpty(message.getContent())) {
				// A message with no link and no content gets no notification. The remaining new
				// messages are still notified.
				intent = null;
			} else {
				// Content without a usable link is still shown, with an Intent naming no target.
				intent = new Intent();
			}
			if (intent == null) {
				continue;
			}
			// The message id is the request code, so each notification keeps its own
			// PendingIntent and opens its own target.
			PendingIntent contentIntent = PendingIntent.getActivity(service, message.getId(), intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new NotificationCompat.Builder(service)
					.setSmallIcon(R.drawable.ic_launcher)
					.setTicker(appName)
					.setContentIntent(contentIntent)
					.setContentTitle(appName)
					.setContentText(message.getContent())
					.setAutoCancel(true)
					.setDefaults(Notification.DEFAULT_ALL)
					.build();
			// The message id is also the notification id, so onDestroy's cancelAll removes these
			// too.
			service.notificationManager.notify(message.getId(), notification);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
    
	/**
	 * 初始化alamManager,用于间隔1小时 去获取信息 数据的变化
	 * 
	 */
	@Override
	public void onCreate() {
		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		
		alarmManager = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);
		
		IntentFilter filter = new IntentFilter("Message_get");
		registerReceiver(messageReceiver, filter);
		Intent intent = new Intent("Message_get");
		// Request code 0 and no flags yield the same PendingIntent on every onCreate, so
		// setRepeating replaces the earlier alarm instead of adding another.
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);

		// Fires right away, then about hourly; RTC_WAKEUP wakes the device to deliver it.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis(), AlarmManager.INTERVAL_HOUR, pi);
		
	}

	@Override
	public void onDestroy() {
		notificationManager.cancelAll();
		unregisterReceiver(messageReceiver);
	}
	
	 @Override
     public int onStartCommand(Intent intent, int flags, int startId) {
         Log.e("MessageGetService", "Received start id " + startId + ": " + intent);
         // START_STICKY asks the system to recreate the service after it is killed; the restart
         // may pass a null intent, which the log line prints as is.
         return START_STICKY;
     }
}
