/*
 * Touch listener that KeyboardPopWindow.bindEditText installs on its field. A finger lift opens
 * the popup keyboard for that field when auto show is on, and the touch is consumed unless debug
 * mode is set.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.pay.config.CashierConfig;

final class ShowPopOnTouchListener  implements android.view.View.OnTouchListener{

    final KeyboardPopWindow popup;

    ShowPopOnTouchListener(KeyboardPopWindow keyboardPopWindow)
    {
        popup = keyboardPopWindow;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean consumed = true;
        if (event.getAction() == MotionEvent.ACTION_UP && this.popup.autoShow) {
            this.popup.showFor((EditText) view);
        }
        // In debug mode the field keeps its normal touch handling.
        if (CashierConfig.getInstance().debugMode) {
            consumed = false;
        }
        return consumed;
    }
}
