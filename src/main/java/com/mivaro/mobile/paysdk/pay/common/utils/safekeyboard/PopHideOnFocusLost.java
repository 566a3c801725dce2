/*
 * Focus listener that KeyboardPopWindow.bindEditText installs on its field; when the field no
 * longer has focus, the popup keyboard window is hidden.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard;

import android.view.View;

final class PopHideOnFocusLost implements android.view.View.OnFocusChangeListener{

    final KeyboardPopWindow popup;

    PopHideOnFocusLost(KeyboardPopWindow keyboardPopWindow)
    {
        popup = keyboardPopWindow;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus)
    {
        if(!view.hasFocus()) {
            popup.hide();
        }
    }
}
