/*
 * Single-method callback; PopWindowDismissListener implements it to hide the keyboard window.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.util.safekeyboard;

public interface DismissListener {

    public void onDismiss();
}
