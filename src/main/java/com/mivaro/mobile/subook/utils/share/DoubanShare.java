package com.mivaro.mobile.subook.utils.share;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.douban.share.DoubanClient;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.activity.DoubanAuthActivity;
import com.mivaro.mobile.subook.utils.ToastUtil;

/**
 * 豆瓣分享: posts a status with the saved access token; without one the user signs in first in
 * DoubanAuthActivity, whose result comes back as the broadcast AUTH_ACTION. The result goes to the
 * callback, or to a toast when there is none.
 */
public final class DoubanShare {

    /**
     * Sent by DoubanAuthWebViewClient with the boolean extra "doubanAuthSuccess".
     */
    private static final String AUTH_ACTION = "test.totem.doubanshuotest.authreceiver";
    private static final String PREFS = "douban";
    private static final String KEY_TOKEN = "access_token";

    private final Activity activity;
    private final String text;
    private final String imagePath;
    private final String title;
    private final String url;
    private final String description;
    private final String imageUrl;
    private final ShareCallback callback;

    /**
     * A picture share passes text and imagePath; a page share passes text, title, url,
     * description and imageUrl.
     */
    public DoubanShare(Activity activity, String text, String imagePath, String title, String url,
            String description, String imageUrl, ShareCallback callback) {
        this.activity = activity;
        this.text = text;
        this.imagePath = imagePath;
        this.title = title;
        this.url = url;
        this.description = description;
        this.imageUrl = imageUrl;
        this.callback = callback;
    }

    public static void saveAccessToken(Context context, String accessToken) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, accessToken).commit();
    }

    private static String getAccessToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
    }

    public final void share() {
        if (!TextUtils.isEmpty(getAccessToken(activity))) {
            post();
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                activity.unregisterReceiver(this);
                if (intent.getBooleanExtra("doubanAuthSuccess", false)) {
                    post();
                } else {
                    onResult(false);
                }
            }
        };
        // The result comes from this app only (DoubanAuthWebViewClient).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(receiver, new IntentFilter(AUTH_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, new IntentFilter(AUTH_ACTION));
        }
        activity.startActivity(new Intent(activity, DoubanAuthActivity.class));
    }

    private void post() {
        final String token = getAccessToken(activity);
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return DoubanClient.post(token, text, imagePath, title, url, description, imageUrl);
            }

            @Override
            protected void onPostExecute(Boolean sent) {
                onResult(sent);
            }
        }.execute();
    }

    private void onResult(boolean sent) {
        if (sent) {
            if (callback != null) {
                callback.onSuccess();
            } else {
                ToastUtil.showToastRes(R.string.share_success);
            }
        } else if (callback != null) {
            callback.onDeny();
        } else {
            ToastUtil.showToastRes(R.string.share_deny);
        }
    }
}
