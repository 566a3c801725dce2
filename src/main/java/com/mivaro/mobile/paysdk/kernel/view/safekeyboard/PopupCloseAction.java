/*
 * Adapts SafeKeyboardPopup to HideCallback, dismissing the popup on close.
 */
package com.mivaro.mobile.paysdk.kernel.view.safekeyboard;

/**
 * 关闭编辑
 *
 */
final class PopupCloseAction implements HideCallback {

    final SafeKeyboardPopup popup;

    PopupCloseAction(SafeKeyboardPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClose() {
        popup.dismiss();
    }

}
