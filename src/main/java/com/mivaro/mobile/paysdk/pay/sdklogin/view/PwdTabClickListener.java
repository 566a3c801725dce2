/*
 * Click handler for the password tab: it marks the password tab selected first, then has
 * SdkLoginTabFragment show the matching child fragment.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view;

import android.view.View;

final class PwdTabClickListener
        implements View.OnClickListener {
    final SdkLoginTabFragment fragment;

    PwdTabClickListener(SdkLoginTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.setTabSelected(true);
        this.fragment.switchTab();
    }
}
