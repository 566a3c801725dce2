/*
 * Keyboard state listener for NewSimpleFragment: each state event from the safe keyboard removes
 * the last character of the fragment's password field through deleteLast.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard.KeyboardStateListener;

final class SimpleKeyboardCallback
    implements KeyboardStateListener
{

    SimpleKeyboardCallback(NewSimpleFragment newSimpleFragment)
    {
        fragment = newSimpleFragment;
    }

    @Override
    public final void onKeyboardState()
    {
        fragment.passwordEditText.deleteLast();
    }

    final NewSimpleFragment fragment;
}
