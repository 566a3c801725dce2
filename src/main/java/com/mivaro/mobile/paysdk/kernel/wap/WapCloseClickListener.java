/*
 * Close-button listener that finishes the web activity at once, without stepping back through page
 * history or setting a result.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.view.View;

final class WapCloseClickListener implements View.OnClickListener {
    final WapActivity activity;

    WapCloseClickListener(WapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
