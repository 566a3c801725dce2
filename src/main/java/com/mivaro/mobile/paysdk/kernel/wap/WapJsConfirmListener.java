/*
 * Dialog button listener for the web screen's alerts: any button confirms the stored JsResult so
 * the blocked script continues.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class WapJsConfirmListener implements DialogInterface.OnClickListener {
    final WapActivity activity;
    final JsResult result;

    WapJsConfirmListener(WapActivity activity, JsResult jsResult) {
        this.activity = activity;
        this.result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.result.confirm();
    }
}
