/*
 * Hides the keyboard of the fragment's secure password field when the safe keyboard reports close.
 * The edit text is cast to TransferSdkSecurityEditText, so the field must hold that type.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import com.mivaro.mobile.transfersdk.pay.common.view.TransferSdkSecurityEditText;

/**
 * The keyboard's done key closes the secure password field's keyboard.
 */
final class KeyboardCloseListener implements com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard.KeyboardCloseListener {
    final CashierPayFragment fragment;

    KeyboardCloseListener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClose() {
        ((TransferSdkSecurityEditText) fragment.securityPwdEdit.getEditText()).hideKeyboard();
    }
}
