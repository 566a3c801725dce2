/*
 * Hide callback; the popup passes one as the keyboard's cancel listener.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard;

public interface OnHideListener {
    public void onHide();
}
