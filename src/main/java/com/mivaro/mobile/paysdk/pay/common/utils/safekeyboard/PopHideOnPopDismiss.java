/*
 * KeyboardPopWindow registers this as the keyboard's back listener, so a dismiss request removes
 * the popup window.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard;

final class PopHideOnPopDismiss implements PopDismissListener {

    final KeyboardPopWindow popup;

    PopHideOnPopDismiss(KeyboardPopWindow keyboardPopWindow) {
        popup = keyboardPopWindow;
    }

    @Override
    public final void onPopDismiss() {
        popup.hide();
    }
}
