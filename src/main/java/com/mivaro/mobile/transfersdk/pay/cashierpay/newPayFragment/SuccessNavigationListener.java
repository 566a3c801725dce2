/*
 * Final step of the success screen animation: the title text becomes visible as the animation
 * starts, and when it ends ResultNavigator.finishWithResult is called with PayResult.SUCCESS,
 * without passing the fragment. Repeats are ignored.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import android.view.View;
import android.view.animation.Animation;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;

final class SuccessNavigationListener implements Animation.AnimationListener {

    final NewTransferSuccessFragment fragment;

    SuccessNavigationListener(NewTransferSuccessFragment newtransfersuccessfragment) {
        super();
        fragment = newtransfersuccessfragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        ResultNavigator.finishWithResult(PayResult.SUCCESS);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        fragment.titleText.setVisibility(View.VISIBLE);
    }
}
