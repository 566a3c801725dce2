/*
 * Keyboard confirm callback for the simple-password fragment; each onConfirm call applies
 * deleteLast to securityEdit.
 */
package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard.KeyboardListener;

final class SimpleKeyboardListener implements KeyboardListener {

    final RechargeSimpleFragment simpleFragment;

    SimpleKeyboardListener(RechargeSimpleFragment fragment) {
        this.simpleFragment = fragment;
    }

    @Override
    public final void onConfirm() {
        simpleFragment.securityEdit.deleteLast();
    }

}
