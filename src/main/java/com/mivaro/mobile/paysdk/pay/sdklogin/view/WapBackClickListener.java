/*
 * Back button handler for SdkAccountWapActivity that steps back through the WebView's history
 * while any remains, and finishes the activity once no earlier page is left.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view;

import android.view.View;

final class WapBackClickListener
        implements View.OnClickListener {
    final SdkAccountWapActivity activity;

    WapBackClickListener(SdkAccountWapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.webView.canGoBack()) {
            this.activity.webView.goBack();
        } else {
            this.activity.finish();
        }
    }
}
