/*
 * Long-click listener that consumes every long press by returning true, so the view's default
 * long-press handling does not run.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.view.View;

final class WapLongClickListener implements View.OnLongClickListener {
    final WapActivity activity;

    WapLongClickListener(WapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
