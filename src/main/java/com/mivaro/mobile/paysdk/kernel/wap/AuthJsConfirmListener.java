/*
 * OK button of the alert dialog built in AuthChromeClient.onJsAlert. Confirming the JsResult lets
 * the page's blocked alert() call return.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class AuthJsConfirmListener implements DialogInterface.OnClickListener {
    final AuthWapActivity activity;

    final JsResult result;

    AuthJsConfirmListener(AuthWapActivity activity, JsResult result) {
        this.activity = activity;
        this.result = result;
    }

    public final void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
