/*
 * Returning true consumes every long press, so the WebView's default long-press handling never
 * runs.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.view.View;

final class NewAuthLongClickListener implements View.OnLongClickListener {
    final NewAuthWapActivity activity;

    NewAuthLongClickListener(NewAuthWapActivity activity) {
        this.activity = activity;
    }

    public final boolean onLongClick(View v) {
        return true;
    }
}
