/*
 * Single-method callback; its two implementations here dismiss the keyboard view or hide the
 * keyboard window.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard;

public interface HideCallback {

    public void onHide();
}
