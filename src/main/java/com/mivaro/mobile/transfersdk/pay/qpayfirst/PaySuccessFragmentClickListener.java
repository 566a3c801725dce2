/*
 * Click listener bound to a PaySuccessFragment whose onClick body is empty, so a view given this
 * listener does nothing when tapped.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import android.view.View;

final class PaySuccessFragmentClickListener implements View.OnClickListener {
    final PaySuccessFragment fragment;

    PaySuccessFragmentClickListener(final PaySuccessFragment paySuccessFragment) {
        fragment = paySuccessFragment;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored
    }
}
