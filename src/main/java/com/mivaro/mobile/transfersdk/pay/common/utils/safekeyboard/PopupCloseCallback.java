/*
 * Close callback that dismisses its popup; the popup installs it as the keyboard's done listener.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard;

final class PopupCloseCallback implements KeyboardCloseListener {
    final SafeKeyboardPopup popup;

    PopupCloseCallback(SafeKeyboardPopup safekeyboardpopup) {
        popup = safekeyboardpopup;
    }

    @Override
    public final void onClose() {
        popup.dismiss();
    }
}
