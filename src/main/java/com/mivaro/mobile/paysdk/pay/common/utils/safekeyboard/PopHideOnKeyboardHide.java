/*
 * KeyboardPopWindow registers this as the keyboard's done listener, so a hide request from the
 * keyboard removes the popup window.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard;

final class PopHideOnKeyboardHide implements KeyboardHideListener
{

    final KeyboardPopWindow popup;

    PopHideOnKeyboardHide(KeyboardPopWindow keyboardPopWindow)
    {
        popup = keyboardPopWindow;
    }

    @Override
    public final void onKeyboardHide()
    {
        popup.hide();
    }
}
