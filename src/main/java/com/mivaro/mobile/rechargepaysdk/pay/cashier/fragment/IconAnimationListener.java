/*
 * Middle link of the success-screen animation chain: the fragment's success icon becomes visible
 * as the icon animation starts, and the end of that animation asks the fragment to start the
 * message animation.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import android.view.View;
import android.view.animation.Animation;

final class IconAnimationListener implements Animation.AnimationListener {
    final RechargeSuccessFragment fragment;

    IconAnimationListener(RechargeSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        fragment.successIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.startMessageAnimation();
    }
}
