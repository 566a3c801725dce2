/*
 * Dispatches push broadcasts to callbacks that subclasses can override. A RESULT broadcast is
 * parsed into a PushCommandMessage for onCommandResult. A MESSAGE broadcast is parsed into a
 * PushMessage and routed by its push type and notified flag. A START_PUSH_SERVICE broadcast calls
 * onStartPushService. onReceive is final, so subclasses change behaviour only through the
 * callbacks, ignoreAllPushMessage and showNotification.
 */
package com.mivaro.cloud.push.pushservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mivaro.cloud.push.pushservice.util.LogUtil;
import com.mivaro.cloud.push.pushservice.util.PreferenceUtil;

/**
 * 推送消息接收器
 * <p>
 * 接收命令结果、推送消息以及启动推送服务的广播，并分发到可重载的回调方法中。
 */
public class SNPushMessageReceiver extends BroadcastReceiver {

    /**
     * 接到命令结果、消息或者启动推送服务的广播
     *
     * @param context 上下文参数
     * @param intent  广播的 intent
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (null == intent || null == context) {
            return;
        }
        try {
            String action = intent.getAction();

            if ("com.mivaro.cloud.push.pushservice.action.RESULT".equals(action)) {
                // A command result with no channel extra gets the default channel name before
                // parsing.
                if (!intent.hasExtra("push_channel")) {
                    intent.putExtra("push_channel",
                            "SUNING");
                }
                PushCommandMessage cmd = PushMessageHandler.getPushCommandMessage(intent);
                onCommandResult(context, cmd);

            } else if ("com.mivaro.cloud.push.pushservice.action.MESSAGE".equals(action)) {

                // This check comes before parsing, so an override returning true drops every
                // message whatever the push switch says.
                if (ignoreAllPushMessage()) {
                    LogUtil.d("应用不接受任何推送消息显示解析等处理，无论当前推送开关状态");
                    return;
                }
                PushMessage msg = PushMessageHandler.getPushMessage(intent);

                // Type 1 is pass-through: the generic callback runs first, then the pass-through
                // one.
                if (1 == msg.getPushType()) {//透传
                    onReceiveMessage(context, msg);
                    onReceivePassThroughMessage(context, msg);
                } else if (msg.getPushType() == 0) {//通知
                    // showNotification adds an isNotified extra to the intent it re-sends. A
                    // message flagged as notified goes to the click callback and is not shown
                    // again.
                    if (msg.isNotified()) {
                        //点击通知栏的消息通知后的回调
                        onNotificationMessageClicked(context, msg);
                    } else {
                        //正常推送时，接受到应用下发的通知。
                        onReceiveMessage(context, msg);
                        onNotificationMessageArrived(context, msg);
                        // SUNING 通道的消息由 SDK 显示通知
                        if ("SUNING".equals(msg.getSdkChannel())) {
                            // This class shows a notification only when the SDK channel equals the
                            // default channel name. Messages from other channels reach only the
                            // callbacks.
                            showNotification(context, msg, intent);
                        }
                    }
                } else {
                    // Any other push type still reaches onReceiveMessage before it is logged as
                    // invalid.
                    onReceiveMessage(context, msg);
                    LogUtil.d("无效的消息类型：" + msg.getPushType());
                }

            } else if ("com.mivaro.cloud.push.pushservice.action.START_PUSH_SERVICE".equals(action)) {
                // 启动连接服务
                onStartPushService(context);
            }

        } catch (Exception e) {
        }
    }

    /**
     * 接收服务器推送的透传消息
     *
     * @param context
     * @param message
     */
    public void onReceivePassThroughMessage(Context context, PushMessage message) {

    }

    /**
     * 接收到通知消息时的回调函数。
     *
     * @param context
     * @param message
     */
    public void onNotificationMessageArrived(Context context, PushMessage message) {

    }

    /**
     * 用户点击了通知栏消息的回调函数。
     *
     * @param context
     * @param message
     */
    public void onNotificationMessageClicked(Context context, PushMessage message) {

    }

    /**
     * 用来接收新消息的到来。
     *
     * @param context 上下文参数
     * @param message 推送的消息
     */
    public void onReceiveMessage(Context context, PushMessage message) {

    }

    /**
     * 客户端注册等接口的反馈信息
     *
     * @param context
     * @param cmdMsg
     */
    public void onCommandResult(Context context, PushCommandMessage cmdMsg) {

    }

    /**
     * 开启设备连接服务：推送开关打开时恢复推送
     */
    public void onStartPushService(Context context) {
        LogUtil.d("receive start push service");
        // Push resumes only while the stored switch is on. With the switch off, the broadcast does
        // nothing.
        boolean isAPNEnable = PushManager.getPushServiceSwitch(context);
        if (isAPNEnable) {
            PushManager.resumePush(context);
        }
    }

    /**
     * 是否忽略全部推送消息，如果希望忽略所有推送消息，可以重载该方法
     *
     * @return true，忽略全部；false，接受全部
     */
    public boolean ignoreAllPushMessage() {
        return false;
    }

    /**
     * 系统默认展示消息通知
     *
     * @param context
     * @param msg
     */
    protected int showNotification(Context context, PushMessage msg, Intent originIntent) {
        NotificationManager nm = (NotificationManager) (context.getSystemService(Context.NOTIFICATION_SERVICE));
        //Build the notification
        int messageNum = msg.getNotifyType();//第一种提醒方式：通知栏声音;第二种提醒方式：通知栏振动;第三种提醒方式：通知栏呼吸光灯闪烁
        // putExtra returns the same intent object, so the PendingIntent re-broadcasts the received
        // intent itself, now carrying isNotified.
        Intent messageIntent = originIntent.putExtra("isNotified", true);
        // The notify id serves as the request code and FLAG_UPDATE_CURRENT is set. So there is one
        // PendingIntent per id, and a later message with the same id replaces its extras.
        PendingIntent messagePendingIntent = PendingIntent.getBroadcast(context, msg.getNotifyId(), messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification n = new Notification();
        n.when = System.currentTimeMillis();

        //本地配置的提醒类型优先
        if (PreferenceUtil.hasLocalNotiType(context)) {
            // A locally stored reminder type overrides the type carried by the message.
            messageNum = PreferenceUtil.getLocalNotiType(context, -1);
        }
        LogUtil.d("显示通知的提醒类型 = " + messageNum);
        // Notification.defaults reads this value as a bit mask of sound, vibrate and light flags.
        n.defaults = messageNum;

        int myNotificationIconId = 0;
        if (context.getApplicationInfo().icon == 0 && Build.VERSION.SDK_INT >= 9) {
            myNotificationIconId = context.getApplicationInfo().logo;
        }
        // The application's own icon is used as the notification icon.
        n.icon = context.getApplicationInfo().icon;

        CharSequence contentTitle = msg.getTitle();
        CharSequence contentText = msg.getDescription();
        n.setLatestEventInfo(context, contentTitle, contentText, messagePendingIntent);

        n.tickerText = msg.getTitle();
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        try {
            // A failure to post is logged, and the notify id is still returned.
            nm.notify(msg.getNotifyId(), n);
        } catch (Exception e) {
            LogUtil.e(e);
        }

        return msg.getNotifyId();
    }
}
