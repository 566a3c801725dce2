/*
 * Dialog button handler that confirms the pending JavaScript result whichever button was pressed,
 * so the page's blocked alert call can return. WapChromeClient attaches it to its alert's OK
 * button.
 */
package com.mivaro.mobile.rechargepaysdk.pay.wap;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmClickListener implements DialogInterface.OnClickListener {
    final TransferWapViewActivity activity;
    final JsResult result;

    JsConfirmClickListener(TransferWapViewActivity activity,
                           JsResult jsResult) {
        this.activity = activity;
        this.result = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int which) {
        this.result.confirm();
    }
}
