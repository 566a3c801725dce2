/*
 * Callback PaymentDialog uses to report the confirmed payment type string.
 */
package com.mivaro.mobile.subook.utils.dialog;

public interface PaymentWaySelectListener {
    void onPayTypeConfirm(final String payType);
}
