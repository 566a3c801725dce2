/*
 * Chains two steps of the success screen animation: when this animation starts, the fragment's
 * icon becomes visible, and when it ends, the fragment's text animation starts through
 * playTextAnimation. Repeats are ignored.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import android.view.View;
import android.view.animation.Animation;

final class SuccessAnimationListener implements Animation.AnimationListener {

    final NewTransferSuccessFragment fragment;

    SuccessAnimationListener(NewTransferSuccessFragment newtransfersuccessfragment) {
        super();
        fragment = newtransfersuccessfragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        NewTransferSuccessFragment.playTextAnimation(fragment);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        fragment.iconImage.setVisibility(View.VISIBLE);
    }
}
