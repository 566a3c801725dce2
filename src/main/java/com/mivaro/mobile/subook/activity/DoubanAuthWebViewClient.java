/*
 * Watches the auth WebView's navigations for the redirect that carries an access token. It stores
 * a non-empty token through DoubanShare, broadcasts the outcome as the boolean extra
 * doubanAuthSuccess, and finishes the auth activity.
 */
package com.mivaro.mobile.subook.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivaro.mobile.subook.utils.share.DoubanShare;

final class DoubanAuthWebViewClient extends WebViewClient {
    final DoubanAuthActivity activity;

    DoubanAuthWebViewClient(DoubanAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://ebook-portal.example/m/lapp/trad/index.htm#access_token=")) {
            try {
                // The token runs from the first '=' to the first '&':
                // "...#access_token=abc&expires_in=3600" gives "abc". With no '&', indexOf returns
                // -1 and substring throws, so control lands in the catch below.
                String accessToken = url.substring(url.indexOf("=") + 1, url.indexOf("&"));
                if (!TextUtils.isEmpty(accessToken)) {
                    DoubanShare.saveAccessToken(activity, accessToken);
                    Intent intent = new Intent("test.totem.doubanshuotest.authreceiver");
                    intent.putExtra("doubanAuthSuccess", true);
                    activity.sendBroadcast(intent);
                } else {
                    Intent intent = new Intent("test.totem.doubanshuotest.authreceiver");
                    intent.putExtra("doubanAuthSuccess", false);
                    activity.sendBroadcast(intent);
                }
            } catch (IndexOutOfBoundsException e) {
                Intent intent = new Intent("test.totem.doubanshuotest.authreceiver");
                intent.putExtra("doubanAuthSuccess", true);
                activity.sendBroadcast(intent);
                e.getStackTrace().toString();
            }
            activity.finish();
        }
        // The super call returns false, so the WebView still loads every URL, including the
        // redirect.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
