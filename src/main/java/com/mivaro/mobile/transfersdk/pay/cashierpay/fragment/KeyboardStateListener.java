/*
 * Turns safe keyboard show and hide events into messages on the fragment's keyboardHandler, with a
 * debug log for each.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;
import com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard.EditTextKeyboardListener;

/**
* 安全键盘显隐监听
*/
final class KeyboardStateListener implements EditTextKeyboardListener {
    final CashierPayFragment fragment;

    KeyboardStateListener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onShowKeyboard() {
        AppLog.logDebugWithTag("CashierPayFragment", "CashierPayFragment   up");
        // A show posts what=0 after 400 ms, but a hide sends what=1 at once. So a hide within 400
        // ms of a show is handled first, and the delayed 0 still arrives after it.
        fragment.keyboardHandler.sendEmptyMessageDelayed(0, 400L);
    }

    @Override
    public final void onHideKeyboard() {
        AppLog.logDebugWithTag("CashierPayFragment", "CashierPayFragment   down");
        fragment.keyboardHandler.sendEmptyMessage(1);
    }
}
