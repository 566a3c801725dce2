package com.mivaro.mobile.rechargepaysdk.pay.wap;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsConfirmClickListener implements DialogInterface.OnClickListener {
    final TransferWapViewActivity activity;
    final JsResult result;

    JsConfirmClickListener(TransferWapViewActivity paramWapViewActivity,
                           JsResult paramJsResult) {
        this.activity = paramWapViewActivity;
        this.result = paramJsResult;
    }

    /**
     * Any button press confirms the JS result, which lets the page script continue.
     */
    @Override
    public final void onClick(DialogInterface paramDialogInterface,
                              int paramInt) {
        this.result.confirm();
    }
}
