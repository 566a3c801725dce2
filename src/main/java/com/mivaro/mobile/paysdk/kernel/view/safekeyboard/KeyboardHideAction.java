/*
 * Adapts PayNewSafeKeyboard to HideAction, hiding the keyboard when onHide runs.
 */
package com.mivaro.mobile.paysdk.kernel.view.safekeyboard;

/**
 * 键盘隐藏事件
 *
 */
final class KeyboardHideAction implements HideAction {

    final PayNewSafeKeyboard keyboard;

    KeyboardHideAction(PayNewSafeKeyboard payNewSafeKeyboard) {
        keyboard = payNewSafeKeyboard;
    }

    @Override
    public final void onHide() {
        keyboard.hideKeyboard();
    }

}
