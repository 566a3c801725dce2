/*
 * Parameterless event callback; the popup registers one as the keyboard's delete listener.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard;

public interface KeyboardEventListener {
    public void onEvent();
}
