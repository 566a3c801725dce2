/*
 * Single-method callback for a show event.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard;

public interface OnShowListener {
    public void onShow();
}
