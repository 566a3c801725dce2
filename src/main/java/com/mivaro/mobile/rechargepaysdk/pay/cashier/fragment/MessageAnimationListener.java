/*
 * Last link of the success-screen animation chain: the fragment's message text becomes visible
 * when its animation starts, and the end of that animation finishes the payment with the SUCCESS
 * status.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import android.view.View;
import android.view.animation.Animation;

import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;
import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;

final class MessageAnimationListener implements Animation.AnimationListener {
    final RechargeSuccessFragment fragment;

    MessageAnimationListener(RechargeSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        fragment.messageText.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The success result is reported only once the message animation has ended, not when it
        // starts.
        PayNavigator.finishPayment(PayStatus.SUCCESS);
    }
}
