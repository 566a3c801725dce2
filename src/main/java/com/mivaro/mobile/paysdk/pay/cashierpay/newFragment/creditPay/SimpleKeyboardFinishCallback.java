/*
 * Keyboard state listener for CreditSimpleFragment: each state event from the safe keyboard
 * removes the last character from the password input through deleteLast.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.creditPay;

import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardStateListener;

final class SimpleKeyboardFinishCallback
    implements KeyboardStateListener
{

    SimpleKeyboardFinishCallback(CreditSimpleFragment creditSimpleFragment)
    {
        fragment = creditSimpleFragment;
    }

    @Override
    public final void onKeyboardState()
    {
        fragment.passwordInput.deleteLast();
    }

    final CreditSimpleFragment fragment;
}
