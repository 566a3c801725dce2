/*
 * Callback that receives a payment type string on confirmation.
 */
package com.mivaro.mobile.subook.utils.dialog;

public interface PaymentTypeSelectListener {
    void onConfirm(final String payType);
}
