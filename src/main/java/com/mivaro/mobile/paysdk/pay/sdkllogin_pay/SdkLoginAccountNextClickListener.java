/*
 * Submits the entered account when the next button is tapped.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.view.View;

/**
 * 下一步按钮点击监听器
 */
final class SdkLoginAccountNextClickListener implements View.OnClickListener {
    final SdkLoginAccountFragment fragment;
    SdkLoginAccountNextClickListener(SdkLoginAccountFragment sdkLoginAccountFragment) {
        fragment = sdkLoginAccountFragment;
    }

    @Override
    public final void onClick(View v) {
        // The secure keyboard is hidden before submitting, so it does not stay open over whatever
        // the submission shows next.
        this.fragment.keyboard.hide();
        SdkLoginAccountFragment.submitAccount(this.fragment);
    }
}
