/*
 * Dialog button listener that confirms the JsResult of a page alert, letting the script waiting on
 * that alert continue.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class NewAuthJsConfirmListener implements DialogInterface.OnClickListener {
    final NewAuthWapActivity activity;
    final JsResult result;

    NewAuthJsConfirmListener(NewAuthWapActivity activity, JsResult jsResult) {
        this.activity = activity;
        this.result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The result is confirmed whichever button index is passed.
        this.result.confirm();
    }
}
