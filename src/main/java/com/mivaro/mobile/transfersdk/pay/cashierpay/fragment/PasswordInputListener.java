/*
 * Runs when a simple password is complete. It shows the paying tip in dialogActivity, then hands
 * the password to CashierPayFragment.submitSimplePassword. The tip is the TipManager singleton,
 * the same one PaymentResponseCallback dismisses.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;
import com.mivaro.mobile.transfersdk.pay.common.view.OnPasswordCompleteListener;
import com.mivaro.mobile.transfersdk.pay.StringRes;

final class PasswordInputListener implements OnPasswordCompleteListener {
    final CashierPayFragment fragment;

    PasswordInputListener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPasswordComplete(String password) {
        TipManager.getInstance()
                .showInAltParent(fragment.dialogActivity, ResourceUtils.getString(StringRes.payingTip));
        CashierPayFragment.submitSimplePassword(fragment, password);
    }
}
