package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the Weibo share SDK, which no registry serves. The app reads a() (client
 * installed), b() (client can share) and c() (client API level, 10351 and up takes a picture with
 * the text); share() hands a post to the client. There is no Weibo client here: nothing is
 * installed and nothing is sent.
 */
public final class WeiboShareApi {

    private final String appKey;

    private WeiboShareApi(String appKey) {
        this.appKey = appKey;
    }

    public static WeiboShareApi create(Context context, String appKey) {
        return new WeiboShareApi(appKey);
    }

    public boolean a() {
        return false;
    }

    public boolean b() {
        return false;
    }

    public int c() {
        return 0;
    }

    /**
     * Sends a post (text and an optional picture); with authorize set the client first asks the
     * user to sign in. Returns whether the client took the post.
     */
    public boolean share(Activity activity, String text, Bitmap image, boolean authorize) {
        return false;
    }
}
