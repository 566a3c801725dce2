package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/*
 * Stand-in for the QQ open SDK, which no registry serves. Only the members the app calls, written
 * from those calls. There is no QQ client here: every share ends in onError.
 */
public final class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ is not installed"));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ is not installed"));
    }
}
