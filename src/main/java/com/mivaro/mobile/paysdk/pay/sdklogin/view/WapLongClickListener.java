/*
 * Long-press handler that returns true for every long press on the WebView, consuming it so no
 * default long-click action follows.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view;

import android.view.View;

final class WapLongClickListener
        implements View.OnLongClickListener {
    final SdkAccountWapActivity activity;

    WapLongClickListener(SdkAccountWapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
