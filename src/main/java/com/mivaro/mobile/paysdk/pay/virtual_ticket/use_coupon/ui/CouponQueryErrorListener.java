package com.mivaro.mobile.paysdk.pay.virtual_ticket.use_coupon.ui;

import com.mivaro.mobile.paysdk.pay.common.net.SdkErrorListener;

/**
 * Network errors of the coupon cashier query: the shared handling takes the tip down and shows
 * the error.
 */
final class CouponQueryErrorListener extends SdkErrorListener {
    final VirtualTicketSelectFragment fragment;

    CouponQueryErrorListener(VirtualTicketSelectFragment fragment) {
        this.fragment = fragment;
    }
}
