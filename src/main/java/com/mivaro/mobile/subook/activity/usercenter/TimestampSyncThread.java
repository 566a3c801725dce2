package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Polls the server's message timestamps and tells the activity's handler whether a "new" badge
 * should show (2) or not (3).
 */
final class TimestampSyncThread extends Thread {
    final PersonalCenterActivity activity;
    
    TimestampSyncThread(PersonalCenterActivity outer) {
        activity = outer;
    }

    // Package-level entry point to the private constructor.
    TimestampSyncThread(PersonalCenterActivity outer, byte unused) {
        this(outer);
    }

    public final void run() {
        try {
            ApiResponse response = SNApplication.getConfig().getMsgTime();
            // Both stay 0 when the call fails or a key is absent, so 0 means "nothing on the
            // server".
            long contactTimestamp=0L;
            long msgTimestamp=0L;
            // Cleared first so the flags never keep a result from an earlier run.
            activity.hasNewMessage = false;
            activity.hasNewContact = false;
            if (response.getResult() == 0) {
                try {
                    JSONObject json = response.getData();
                    if (json.has("contactTimestamp")) {
                        contactTimestamp = Long.valueOf(json.getString("contactTimestamp"));
                    }
                    if (json.has("msgTimestamp")) {
                        msgTimestamp = Long.valueOf(json.getString("msgTimestamp"));
                    }
                } catch (JSONException e) {
                }
            }
            // Stored values: 13-digit timestamp followed by a one-digit read flag.
            SharedPreferences spAvatar = SNApplication.getInstance().getSharedPreferences("snbooksp", Context.MODE_PRIVATE); 
            // The default is 14 zeros: the first 13 parse to 0, and index 13 is the read flag,
            // which parses to 0 (unread).
            long contactTimestamp_old = Long.valueOf(spAvatar.getString("contactTimestamp_" + activity.userManager.getUserId(), "00000000000000").substring(0, 13));
            int contactTimestamp_isread = Integer.valueOf(spAvatar.getString("contactTimestamp_" + activity.userManager.getUserId(), "00000000000000").substring(13, 14));
            // A newer server value counts as new and is stored with a trailing "0" (unread), e.g.
            // 1400000000000 becomes "14000000000000".
            if (contactTimestamp > contactTimestamp_old) {
                activity.hasNewContact = true;
                Editor editorAvatar = spAvatar.edit();
                editorAvatar.putString("contactTimestamp_" + activity.userManager.getUserId(), (contactTimestamp)+"0");
                editorAvatar.commit();
            } else if (contactTimestamp_old==0 && contactTimestamp==0 || contactTimestamp_isread==1) {
                activity.hasNewContact = false;
            } else {
                // Same timestamp as stored, but still flagged unread, so the badge stays.
                activity.hasNewContact = true;
            }
            long msgTimestamp_old = Long.valueOf(spAvatar.getString("msgTimestamp", "00000000000000").substring(0, 13));
            int msgTimestamp_isread = Integer.valueOf(spAvatar.getString("msgTimestamp", "00000000000000").substring(13, 14));
            if (msgTimestamp > msgTimestamp_old) {
                activity.hasNewMessage = true;
                Editor editorAvatar = spAvatar.edit();
                editorAvatar.putString("msgTimestamp", (msgTimestamp)+"0");
                editorAvatar.commit();
            } else if (msgTimestamp_old==0 && msgTimestamp==0 || msgTimestamp_isread==1) {
                activity.hasNewMessage = false;
            } else {
                activity.hasNewMessage = true;
            }
            // Either kind of news is enough to show the badge.
            if (activity.hasNewContact || activity.hasNewMessage) {
                activity.handler.sendEmptyMessage(2);
            } else {
                activity.handler.sendEmptyMessage(3);
            }
        } catch (Exception e) {
        }
    }
}
