/*
 * Dismiss callback that CreditDenseFragment sets on its credit error dialog. On dismissal it
 * empties the password field, which through PasswordLengthWatcher also disables the pay button.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.creditPay;

import com.mivaro.mobile.paysdk.pay.common.utils.DismissCallback;

final class DenseClearInputCallback
    implements DismissCallback
{

    DenseClearInputCallback(CreditDenseFragment creditDenseFragment)
    {
        fragment = creditDenseFragment;
    }

    @Override
    public final void onDismiss()
    {
        fragment.inputEdit.setText("");
    }

    final CreditDenseFragment fragment;
}
