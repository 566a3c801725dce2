/*
 * Opens a SafeKeyboardPopup for the touched text field when a tap ends, but only while the popup's
 * keyboard is enabled.
 */
package com.mivaro.mobile.paysdk.kernel.view.safekeyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 控件触摸事件
 *
 */
final class EditTextTouchListener implements View.OnTouchListener {

    final SafeKeyboardPopup popup;

    EditTextTouchListener(SafeKeyboardPopup popup) {
        this.popup = popup;
    }

    /*
   * (non-Javadoc)
   * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
   */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_UP) && popup.keyboardEnabled) {
            popup.showFor((EditText) v);
        }
        // Consuming every event keeps the field's own touch handling from running, and the cast
        // above requires this listener to sit on an EditText.
        return true;
    }

}
