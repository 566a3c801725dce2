/*
 * Callback that KeyboardPopWindow.setActionListener passes on as the keyboard's confirm listener.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard;

public interface KeyboardActionListener
{

    public abstract void onKeyboardAction();
}
