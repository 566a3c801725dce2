/*
 * On each finger-up, if showing is enabled, shows the popup for the touched view, which must be an
 * EditText; every touch is consumed.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

final class PopupTouchListener implements View.OnTouchListener {
    final SafeKeyboardPopup popup;

    PopupTouchListener(SafeKeyboardPopup safekeyboardpopup) {
        popup = safekeyboardpopup;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && popup.showEnabled) {
            popup.showFor((EditText) v);
        }
        return true;
    }
}
