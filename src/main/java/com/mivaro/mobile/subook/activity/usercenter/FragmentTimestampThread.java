package com.mivaro.mobile.subook.activity.usercenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment twin of TimestampSyncThread. It posts 2 (show the badge) or 3 (hide it) to the
 * fragment's handler.
 */
final class FragmentTimestampThread extends Thread {
    final PersonalCenterFragment fragment;
    
    FragmentTimestampThread(PersonalCenterFragment fragment) {
        this.fragment = fragment;
    }

    // Package-level entry point to the private constructor.
    FragmentTimestampThread(PersonalCenterFragment fragment, byte unused) {
        this(fragment);
    }

    public final void run() {
        try {
            ApiResponse response = SNApplication.getConfig().getMsgTime();
            // Both stay 0 when the call fails or a key is missing.
            long contactTimestamp=0L;
            long msgTimestamp=0L;
            // Cleared first so the flags never keep a result from an earlier run.
            fragment.hasNewMessage = false;
            fragment.hasNewContact = false;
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
            // The default is 14 zeros: the 13-digit timestamp parses to 0 and the flag at index 13
            // to 0 (unread).
            long contactTimestamp_old = Long.valueOf(spAvatar.getString("contactTimestamp_" + fragment.userManager.getUserId(), "00000000000000").substring(0, 13));
            int contactTimestamp_isread = Integer.valueOf(spAvatar.getString("contactTimestamp_" + fragment.userManager.getUserId(), "00000000000000").substring(13, 14));
            // A newer server timestamp is stored with a "0" suffix as unread, e.g. 1400000000000
            // becomes "14000000000000".
            if (contactTimestamp > contactTimestamp_old) {
                fragment.hasNewContact = true;
                Editor editorAvatar = spAvatar.edit();
                editorAvatar.putString("contactTimestamp_" + fragment.userManager.getUserId(), (contactTimestamp)+"0");
                editorAvatar.commit();
            } else if (contactTimestamp_old==0 && contactTimestamp==0 || contactTimestamp_isread==1) {
                fragment.hasNewContact = false;
            } else {
                // Not newer, but still unread, so it keeps counting as new.
                fragment.hasNewContact = true;
            }
            long msgTimestamp_old = Long.valueOf(spAvatar.getString("msgTimestamp", "00000000000000").substring(0, 13));
            int msgTimestamp_isread = Integer.valueOf(spAvatar.getString("msgTimestamp", "00000000000000").substring(13, 14));
            if (msgTimestamp > msgTimestamp_old) {
                fragment.hasNewMessage = true;
                Editor editorAvatar = spAvatar.edit();
                editorAvatar.putString("msgTimestamp", (msgTimestamp)+"0");
                editorAvatar.commit();
            } else if (msgTimestamp_old==0 && msgTimestamp==0 || msgTimestamp_isread==1) {
                fragment.hasNewMessage = false;
            } else {
                fragment.hasNewMessage = true;
            }
            // Either kind of news is enough to show the marker.
            if (fragment.hasNewContact || fragment.hasNewMessage) {
                fragment.handler.sendEmptyMessage(2);
            } else {
                fragment.handler.sendEmptyMessage(3);
            }
        } catch (Exception e) {
        }
    }
}
