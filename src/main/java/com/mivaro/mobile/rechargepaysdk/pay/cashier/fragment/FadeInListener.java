/*
 * Starts the success-screen animation chain: when the fade-in animation ends, it asks the
 * RechargeSuccessFragment to start the icon animation, and start and repeat events are ignored.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import android.view.animation.Animation;

final class FadeInListener implements Animation.AnimationListener {
    final RechargeSuccessFragment fragment;

    FadeInListener(RechargeSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.startIconAnimation();
    }
}
