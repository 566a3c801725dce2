/*
 * Dismiss callback set on CreditSimpleFragment's credit error dialog; when the dialog closes, it
 * clears the dots from the password input so it is empty for the next entry.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.creditPay;

import com.mivaro.mobile.paysdk.pay.common.utils.DismissCallback;

final class SimpleFragmentCloseCallback
    implements DismissCallback
{

    SimpleFragmentCloseCallback(CreditSimpleFragment creditSimpleFragment)
    {
        fragment = creditSimpleFragment;
    }

    @Override
    public final void onDismiss()
    {
        fragment.passwordInput.clearDots();
    }

    final CreditSimpleFragment fragment;
}
