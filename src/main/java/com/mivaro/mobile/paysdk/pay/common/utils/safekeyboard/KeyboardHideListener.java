/*
 * Callback for a keyboard hide request; KeyboardHideCallback and PopHideOnKeyboardHide both
 * implement it.
 */
package com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard;

public interface KeyboardHideListener
{

    public abstract void onKeyboardHide();
}
