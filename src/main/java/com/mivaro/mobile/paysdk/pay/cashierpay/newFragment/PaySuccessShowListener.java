/*
 * Animation listener that makes the fragment's check view visible as the animation starts. When
 * the animation ends, it calls NewPaySuccessFragment.startMessageAnimation to run the next step.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import android.view.View;
import android.view.animation.Animation;

final class PaySuccessShowListener
    implements Animation.AnimationListener
{

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        NewPaySuccessFragment.startMessageAnimation(fragment);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        // Visibility is switched on at start so the view can be seen while it animates.
        fragment.checkView.setVisibility(View.VISIBLE);
    }

    final NewPaySuccessFragment fragment;

    PaySuccessShowListener(NewPaySuccessFragment newPaySuccessFragment)
    {
        fragment = newPaySuccessFragment;
    }
}
