/*
 * Animation listener that shows the success fragment's message view when the animation starts.
 * When the animation ends, it uses the fragment's amount, couponName and arguments bundle to
 * decide where the pay flow goes next. Exactly one of three outcomes runs: open the restitution
 * screen, open the pay-success activity, or end the pay session.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.qpayfirst.PaySuccessActivity;
import com.mivaro.mobile.paysdk.pay.virtual_ticket.restitution.ui.VirtualTicketRestitutionActivity;

final class PaySuccessNavigationListener
    implements Animation.AnimationListener
{

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // Both amount and couponName must be non-empty, and TextUtils treats null as empty. The
        // arguments bundle is copied after the two extras, so same-named keys in the bundle
        // replace them.
        if(!TextUtils.isEmpty(fragment.amount) && !TextUtils.isEmpty(fragment.couponName))
        {
            Intent intent = new Intent(fragment.activity, VirtualTicketRestitutionActivity.class);
            intent.putExtra("amount", fragment.amount);
            intent.putExtra("couponName", fragment.couponName);
            intent.putExtras(fragment.arguments);
            fragment.startActivity(intent);
        } else
        if(fragment.arguments != null && !fragment.arguments.getBoolean("isFirstSimplePwd", true) && fragment.arguments.getBoolean("isPayPwd"))
        {
            Intent intent = new Intent(fragment.activity, PaySuccessActivity.class);
            intent.putExtras(fragment.arguments);
            fragment.startActivity(intent);
        } else
        {
            // Fallback when neither screen applies, including when arguments is null; the session
            // ends with the SUCCESS step.
            PayFlowHelper.abortPaySession(CashierStep.SUCCESS);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        // The view is made visible as the animation starts, so it can be seen for the whole
        // animation rather than only after it.
        fragment.messageView.setVisibility(View.VISIBLE);
    }

    final NewPaySuccessFragment fragment;

    PaySuccessNavigationListener(NewPaySuccessFragment newPaySuccessFragment)
    {
        fragment = newPaySuccessFragment;
    }
}
