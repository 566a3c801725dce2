/*
 * Callback that KeyboardPopWindow.setStateListener hands on as the keyboard's delete listener.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard;

public interface KeyboardStateListener
{

    public abstract void onKeyboardState();
}
