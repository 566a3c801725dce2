/*
 * Animation listener whose only work happens when the animation ends: it calls the success
 * fragment's static startCheckAnimation to run the next step, while the start and repeat callbacks
 * do nothing.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import android.view.animation.Animation;

final class PaySuccessAnimEndListener
    implements Animation.AnimationListener
{

    PaySuccessAnimEndListener(NewPaySuccessFragment newPaySuccessFragment)
    {
        fragment = newPaySuccessFragment;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        NewPaySuccessFragment.startCheckAnimation(fragment);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }

    /**
     * The fragment whose next animation step is triggered; it is set once in the constructor.
     */
    final NewPaySuccessFragment fragment;
}
