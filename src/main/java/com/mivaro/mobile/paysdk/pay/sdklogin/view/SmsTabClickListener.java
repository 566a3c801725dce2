/*
 * Click handler for the SMS tab: it clears the password selection first, then has
 * SdkLoginTabFragment hide the password fragment and show the SMS one.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view;

import android.view.View;

final class SmsTabClickListener
        implements View.OnClickListener {
    final SdkLoginTabFragment fragment;

    SmsTabClickListener(SdkLoginTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.setTabSelected(false);
        this.fragment.switchTab();
    }
}
