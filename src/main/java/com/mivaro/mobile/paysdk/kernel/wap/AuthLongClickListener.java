/*
 * Returning true consumes every long press, so the WebView's default long-press handling never
 * runs.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.view.View;

final class AuthLongClickListener implements View.OnLongClickListener {
    final AuthWapActivity activity;

    AuthLongClickListener(AuthWapActivity activity) {
        this.activity = activity;
    }

    public final boolean onLongClick(View v) {
        return true;
    }
}
