package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import android.view.animation.Animation;

/**
 * Fade-out listener. Only the end of the animation matters, where it starts the icon animation.
 *
 */
final class FadeOutEndListener implements Animation.AnimationListener {

    final NewTransferSuccessFragment fragment;

    FadeOutEndListener(NewTransferSuccessFragment newtransfersuccessfragment) {
        super();
        fragment = newtransfersuccessfragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        NewTransferSuccessFragment.playIconAnimation(fragment);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
