package com.mivaro.mobile.paysdk.pay.virtual_ticket.use_coupon.ui.custom_view;

/**
 * Checked state changes of an ImageViewCheckBox.
 */
public interface OnStateChangeListener {

    void onStateChanged(boolean checked);
}
