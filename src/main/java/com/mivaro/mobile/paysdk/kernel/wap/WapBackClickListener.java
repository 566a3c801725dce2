/*
 * Back-button listener for the general web screen.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.view.View;

final class WapBackClickListener implements View.OnClickListener {
    final WapActivity activity;

    WapBackClickListener(WapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Steps back in web history when possible and closes the activity when there is none;
        // nothing happens if the web view is null or not shown.
        if (this.activity.webView != null && this.activity.webView.canGoBack() && this.activity.webView.isShown()) {
            this.activity.webView.goBack();
        } else if (this.activity.webView != null && !this.activity.webView.canGoBack() && this.activity.webView.isShown()) {
            this.activity.finish();
        }
    }
}
