/*
 * Handler that runs a NewSimpleFragment payment when a delayed message carrying the typed password
 * arrives. It shows loading, hides the safe keyboard, stores the hashed password, builds the pay
 * mode from the fragment's current selection fields and submits.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;

final class SimpleFragmentResultHandler extends Handler
{

    SimpleFragmentResultHandler(NewSimpleFragment newSimpleFragment)
    {
        fragment = newSimpleFragment;
    }

    // Submits the payment with the hashed password passed in message.obj
    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        fragment.loadingView.setVisibility(View.VISIBLE);
        // The keyboard may be absent, so it is checked before auto-show is turned off and the
        // keyboard is hidden.
        if(fragment.safeKeyboard != null)
        {
            fragment.safeKeyboard.setAutoShow(false);
            fragment.safeKeyboard.hide();
        }
        // message.obj must be a String or the cast throws. Only its MD5 hash is passed on,
        // together with the flag "1".
        fragment.setPassword(PayCommonUtils.md5((String)message.obj), "1");
        // This runs just before submitPay, so the submission uses the pay mode built from
        // cashierInfo, checkedModelIndex, installments and merchantOrderIds as they are at this
        // moment.
        fragment.setupPayMode(fragment.cashierInfo, fragment.checkedModelIndex, fragment.installments, fragment.merchantOrderIds);
        fragment.submitPay();
    }

    final NewSimpleFragment fragment;
}
