/*
 * Hide callback that dismisses its popup; the popup installs it as the keyboard's cancel listener.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard;

final class PopupHideCallback implements OnHideListener {
    final SafeKeyboardPopup popup;

    PopupHideCallback(SafeKeyboardPopup safekeyboardpopup) {
        popup = safekeyboardpopup;
    }

    @Override
    public final void onHide() {
        popup.dismiss();
    }
}
