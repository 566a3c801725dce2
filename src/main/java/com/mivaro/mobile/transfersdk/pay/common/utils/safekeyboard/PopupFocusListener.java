/*
 * Focus listener that dismisses the popup once the watched view no longer has focus, reading the
 * view's own state rather than the hasFocus argument.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard;

import android.view.View;

final class PopupFocusListener implements View.OnFocusChangeListener {
    final SafeKeyboardPopup popup;

    PopupFocusListener(SafeKeyboardPopup safekeyboardpopup) {
        popup = safekeyboardpopup;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!v.hasFocus()) {
            popup.dismiss();
        }
    }
}
