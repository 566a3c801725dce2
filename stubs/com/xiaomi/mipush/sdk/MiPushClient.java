package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Xiaomi push's client (com.xiaomi.mipush.sdk.MiPushClient), which no registry serves.
 * The push module calls it only on a Xiaomi device that has the vendor's push service; without that
 * service nothing registers, so there is no registration id and no alias, and the notification
 * and schedule calls have nothing to act on.
 */
public abstract class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }

    /** Null until the vendor's service has registered this app. */
    public static String getRegId(Context context) {
        return null;
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<String>();
    }

    public static void setAlias(Context context, String alias, String category) {
    }

    public static void pausePush(Context context, String category) {
    }

    public static void resumePush(Context context, String category) {
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin,
            String category) {
    }

    public static void clearNotification(Context context) {
    }

    public static void clearNotification(Context context, int notifyId) {
    }

    public static void setLocalNotificationType(Context context, int notifyType) {
    }

    public static void clearLocalNotificationType(Context context) {
    }
}
