/*
 * Fetches a contact timestamp from the server in the background and decides whether
 * DynamicFriendFragment's list gets its newMessageView header. The server value is compared with a
 * per-user string kept in the snbooksp preferences under contactTimestamp_ plus the user id. That
 * string holds a 13-digit timestamp followed by one flag digit. A newer server value is stored
 * with flag 0.
 */
package com.mivaro.mobile.subook.activity.dynamic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.loader.ApiResponse;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取联系人时间戳 用于判断是否在头部显示"有新的消息"
 *
 */
final class ContactTimestampTask extends AsyncTask<Object, Integer, ApiResponse> {
    final DynamicFriendFragment fragment;

    ContactTimestampTask(DynamicFriendFragment fragment) {
        this.fragment = fragment;
    }

    // Package-level constructor; the byte argument is ignored.
    ContactTimestampTask(DynamicFriendFragment fragment, byte unused) {
        this(fragment);
    }

    /**
     * 获取联系人时间戳
     */
    private static ApiResponse fetchContactTimestamp() {

        // Exceptions are swallowed, so a failed request returns null, which onPostExecute treats
        // as nothing to show.
        ApiResponse result = null;
        try {
            result = SNApplication.getConfig().getMsgTime();
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    protected ApiResponse doInBackground(Object... params) {
        return fetchContactTimestamp();
    }

    @Override
    protected void onPostExecute(ApiResponse response) {
        boolean isShow = false;
        if (response != null && response.getResult() == 0) {
            try {
                SNApplication app = SNApplication.getInstance();
                Context context = fragment.context;
                SharedPreferences preferences = app.getSharedPreferences("snbooksp", Context.MODE_PRIVATE);
                JSONObject object = response.getData();
                // A response without a contactTimestamp field leaves the server value at 0.
                long cacheRecordTimestamp = 0;
                if (object.has("contactTimestamp")) {
                    cacheRecordTimestamp = Long.valueOf(object.getString("contactTimestamp"));
                }
                UserManager user = (UserManager) SNApplication.getInstance().getManager("user");
                // With no stored entry, the 14-zero default gives a local timestamp of 0 and flag
                // 0. The stored string must be at least 14 characters long for both substrings to
                // succeed.
                long result_local = Long.valueOf(preferences.getString("contactTimestamp_" + user.getUserId(), "00000000000000").substring(0, 13));
                int flag = Integer.valueOf(preferences.getString("contactTimestamp_" + user.getUserId(), "00000000000000").substring(13, 14));
                // Example: a server value of 1234567890123 against a local 0 shows the header and
                // stores 12345678901230. On the next run the two values are equal, the local one
                // is nonzero and the flag is 0, so the header shows again; a stored flag of 1
                // would hide it. When both values are 0, nothing shows.
                if(cacheRecordTimestamp > result_local) {
                    isShow = true;
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("contactTimestamp_" + user.getUserId(), cacheRecordTimestamp + "0");
                    editor.commit();
                } else if(result_local != 0 || cacheRecordTimestamp != 0) {
                    if(flag != 1) {
                        isShow = true;
                    }
                }
            } catch (JSONException e) {
            }
        }
        // The header is added only after a successful response. A JSONException or a failed
        // request leaves isShow false.
        if(isShow) {
            fragment.listView.addHeaderView(fragment.newMessageView);
        }
    }
}
