/*
 * Text watcher on CreditDenseFragment's password field that sets the pay button's enabled state
 * after every edit; the before-change and on-change callbacks do nothing.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.creditPay;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordLengthWatcher
    implements TextWatcher
{

    PasswordLengthWatcher(CreditDenseFragment creditDenseFragment)
    {
        fragment = creditDenseFragment;
    }

    // The pay button is enabled only once at least six characters are entered
    @Override
    public final void afterTextChanged(Editable editable)
    {
        // For example, typing the sixth character gives length 6 > 5 and enables the button.
        // Deleting back to five characters, or clearing the field with setText(""), disables it.
        if(editable.toString().length() > 5)
        {
            fragment.payButton.setEnabled(true);
        } else
        {
            fragment.payButton.setEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    final CreditDenseFragment fragment;
}
