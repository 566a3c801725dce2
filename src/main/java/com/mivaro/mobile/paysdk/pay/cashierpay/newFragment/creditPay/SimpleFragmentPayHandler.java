/*
 * Handler that performs the credit simple-password payment when the delayed message from
 * SimplePasswordInputListener arrives. It shows loading, stops and hides the keyboard, then stores
 * the password hash and calls submitWillPay.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.creditPay;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;

final class SimpleFragmentPayHandler extends Handler
{

    SimpleFragmentPayHandler(CreditSimpleFragment creditSimpleFragment)
    {
        fragment = creditSimpleFragment;
    }

    // Submits the credit payment with the hashed password passed in message.obj
    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        fragment.loadingView.setVisibility(View.VISIBLE);
        // Auto-show stays off until saveViewState turns it on again on resume or after a sales
        // change.
        if(fragment.keyboard != null)
        {
            fragment.keyboard.setAutoShow(false);
            fragment.keyboard.hide();
        }
        // message.obj must be the password String. Only its MD5 hash, not the raw text, is stored
        // in payPassword for submitWillPay.
        fragment.payPassword = PayCommonUtils.md5((String)message.obj);
        // The order id, pay mode key and simple pass all come from the session credit response
        // loaded in onCreate.
        fragment.submitWillPay(fragment.creditInfo.getOrderInfo().getPayOrderId(), fragment.creditInfo.getPayModeKey(), fragment.creditInfo.getSimplePass());
    }

    final CreditSimpleFragment fragment;
}
