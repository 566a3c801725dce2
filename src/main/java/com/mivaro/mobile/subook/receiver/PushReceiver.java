/*
 * Handles push service broadcasts for three actions: it relays result text as a toast broadcast,
 * stores and notifies verified push messages, and starts the push service when the push switch is
 * on. A pushed message is parsed from JSON and its token is checked against an HMAC-MD5 sign of
 * its id and title. It is then reported through ReportMessageTask and, if messages are enabled and
 * the id is new, inserted into the message table and shown as a notification whose tap target
 * depends on the ad type. The message id serves as row key, PendingIntent request code and
 * notification id.
 */
package com.mivaro.mobile.subook.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.cloud.push.pushservice.util.PreferenceUtil;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.bookstore.BookDetailActivity;
import com.mivaro.mobile.subook.activity.bookstore.InnerLinkActivity;
import com.mivaro.mobile.subook.activity.bookstore.SpecialSubjectActivity;
import com.mivaro.mobile.subook.activity.usercenter.PersonalCenterMessageCenterActivity;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.config.ReaderSettings;
import com.mivaro.mobile.subook.dao.MessageDao;
import com.mivaro.mobile.subook.model.MessageInfo;
import com.mivaro.mobile.subook.utils.LayoutStatsUtils;
import com.mivaro.mobile.subook.utils.SecurityUtils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		new StringBuilder("Received: ").append(intent.getAction());
		String action = intent.getAction();

		// A null or empty action has nothing to dispatch.
		if (TextUtils.isEmpty(action)) {
			return;
		}
		
		if(action.equals("com.mivaro.cloud.push.pushservice.action.RESULT")){
			String resultMessage = intent.getStringExtra("result_message");
			intent.getIntExtra("result_code", 0);
			if (resultMessage != null) {
				// The result text is not shown here; it is forwarded as a separate broadcast under
				// the "data" extra.
				Intent intentToast = new Intent("com.mivaro.cloud.push.sample.action.SHOWTOAST");
				intentToast.putExtra("data", resultMessage);
				context.sendBroadcast(intentToast);
			}
		} 
		else if(action.equals("com.mivaro.cloud.push.pushservice.action.MESSAGE")){
			String msg = intent.getStringExtra("message");
			if (msg != null) {
				try {
					// Failures from JSON parsing, number conversion, substring or the database are
					// all caught at the end of this block, and the message is then dropped after
					// its stack trace is printed.
					MessageInfo message = new MessageInfo(new JSONObject(msg));
					String token = message.getToken();
					String myToken = computeSign(message);
					new StringBuilder("token=").append(token).append(";myToken=").append(myToken);
					// A missing token, or one that differs from the locally computed sign,
					// discards the message before it is reported or stored.
					if(TextUtils.isEmpty(token) || !token.equals(myToken)){
						return ;
					}
	
					// Reported whether or not messages are enabled and whether or not the id was
					// already stored.
					new ReportMessageTask(this).execute(new String[] { message.getId() });
					if(SNApplication.getPreferences().isMessageEnabled()){
						// The id must parse as an integer, otherwise a NumberFormatException ends
						// processing. Looking the id up first keeps a repeated push from being
						// inserted or notified twice.
						MessageInfo pushMsg = MessageDao.getInstance().findMessage(Integer.valueOf(message.getId()).intValue());
						if(pushMsg == null){
							new StringBuilder("new message : ").append(message.toString());
							MessageDao md = MessageDao.getInstance();
							ContentValues values = new ContentValues();
							values.put("_id", message.getId());
							values.put("title", message.getTitle());
							values.put("content", message.getContent());
							values.put("time_millisecond", message.getTimeMillis());
							values.put("ad_type", message.getAdTypeCode());
							values.put("user_id", message.getUserId());
							values.put("ad_id", message.getAdId());
							values.put("link_address", message.getLinkAddress());
							// New rows start unread, with read_status "0".
							values.put("read_status", "0");
							md.db.insert("message", null, values);
							
							PendingIntent contentIntent = null;
							new StringBuilder("pushMessageStr = ").append(message.toString());
							// The ad type picks the activity opened on tap; values outside 0 to 4
							// go to the broadcast in the default case.
							int adTypeCode = Integer.valueOf(message.getAdTypeCode());
							int msgId = Integer.valueOf(message.getId());
							switch(adTypeCode){
							//图书详情页
							case 0:
								Intent detailIntent = new Intent(context, BookDetailActivity.class);
								detailIntent.putExtra("bookId", message.getAdId());
								detailIntent.putExtra("enterFromPush", true);
								detailIntent.putExtra("msgId", message.getId());
								// Using msgId as the request code with FLAG_UPDATE_CURRENT gives
								// each message its own PendingIntent, so one message's extras do
								// not replace another's.
								contentIntent = PendingIntent.getActivity(context, msgId, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
								break;
							case 1:
								detailIntent = new Intent(context, SpecialSubjectActivity.class);
								// The ad id is split into its first character and the rest; for
								// example "512" gives templId "5" and columnId "12". An empty ad
								// id throws here.
								detailIntent.putExtra("templId", message.getAdId().substring(0, 1));
								detailIntent.putExtra("columnId", message.getAdId().substring(1));
								detailIntent.putExtra("enterFromPush", true);
								detailIntent.putExtra("msgId", message.getId());
								contentIntent = PendingIntent.getActivity(context, msgId, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
								break;
							case 2:
								detailIntent = new Intent(context, InnerLinkActivity.class);
								// Builds mobileBaseUrl + "activity/" + adId + ".htm"; for example,
								// ad id "77" ends in "activity/77.htm".
								detailIntent.putExtra("url", 
										new StringBuffer().append(EnvConfig.mobileBaseUrl).append("activity/").append(message.getAdId()).append(".htm").toString());
								detailIntent.putExtra("enterFromPush", true);
								detailIntent.putExtra("msgId", message.getId());
								contentIntent = PendingIntent.getActivity(context, msgId, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
								break;
							case 3:
								detailIntent = new Intent(context, PersonalCenterMessageCenterActivity.class);
								detailIntent.putExtra("enterFromPush", true);
								detailIntent.putExtra("msgId", message.getId());
								contentIntent = PendingIntent.getActivity(context, msgId, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
								break;
							case 4:
								detailIntent = new Intent(context, InnerLinkActivity.class);
								// Type 4 opens the message's own link address rather than a URL
								// built from the ad id.
								detailIntent.putExtra("url", message.getLinkAddress());
								detailIntent.putExtra("enterFromPush", true);
								detailIntent.putExtra("msgId", message.getId());
								contentIntent = PendingIntent.getActivity(context, msgId, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
								break;
							default:
								detailIntent = new Intent();
								//把消息ID传递到接收器
								detailIntent.setAction("com.mivaro.mobile.subook.PUSH_RECEIVER");
								detailIntent.putExtra("msgId", message.getId());
								new StringBuilder("msgId=").append(message.getId());
								contentIntent = PendingIntent.getBroadcast(context, msgId, detailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
								break;
							}
							if(contentIntent != null) {
								// Auto-cancels on tap and uses the default sound, vibration and
								// lights. It is posted under the message id, so a later post with
								// the same id replaces it.
								Notification notification = new NotificationCompat.Builder(context)  
							    .setSmallIcon(R.drawable.ic_launcher)  
							    .setTicker(message.getTitle())  
							    .setContentIntent(contentIntent) 
							    .setContentTitle(message.getTitle())
							    .setContentText(message.getContent())  
							    .setAutoCancel(true) 
							    .setDefaults(Notification.DEFAULT_ALL)
							    .build();
								((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(Integer.valueOf(message.getId()).intValue(), notification);
							}
						} else {
							new StringBuilder("old message : ").append(message.toString());
						}
					}else {
						// Reached when message display is off in preferences: the message was
						// already reported, and instead of being stored it is sent as an error
						// report with its contents.
						LayoutStatsUtils.reportError("push token exception" ,"PushReceiver", "onReceive", "message = "+message.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else if(action.equals("com.mivaro.cloud.push.pushservice.action.START_PUSH_SERVICE")){
			//if push switch is open, start push
			if(PreferenceUtil.getPushSwitch(context)){
				// The third argument is true only when ReaderSettings.TEST is 0.
				PushManager.start(context,false, ReaderSettings.TEST != 0 ? false : true);
			}
		}
	}
	
	/**
	 * Sorts id and title as strings, concatenates them and returns the HMAC-MD5 of the UTF-8
	 * bytes; for example, id "12" and title "Sale" sort to "12Sale". Returns an empty string if
	 * UTF-8 is unsupported, and a null id or title makes the sort throw, which the caller's catch
	 * handles.
	 */
	private static String computeSign(MessageInfo msg) {
		String sign = "";
		try {
			Object[] key = new Object[] { msg.getId(), msg.getTitle()};
			Arrays.sort(key);
			StringBuffer sb = new StringBuffer();
			// The loop bound of 2 matches the two entries in key.
			for (int i = 0; i < 2; i++) {
				sb.append(key[i]);
			}
			sign = SecurityUtils.hmac(sb.toString().getBytes("UTF-8"),"HmacMD5", "<HMAC_KEY>".getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return sign;
	}
}
