/*
 * Dismiss callback that runs when the dialog or popup it is attached to is dismissed; it then
 * calls clearDots on NewSimpleFragment's passwordEditText.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import com.mivaro.mobile.paysdk.pay.common.utils.DismissCallback;

final class SimpleFragmentKeyboardCallback
    implements DismissCallback
{

    SimpleFragmentKeyboardCallback(NewSimpleFragment newSimpleFragment)
    {
        fragment = newSimpleFragment;
    }

    @Override
    public final void onDismiss()
    {
        fragment.passwordEditText.clearDots();
    }

    final NewSimpleFragment fragment;
}
