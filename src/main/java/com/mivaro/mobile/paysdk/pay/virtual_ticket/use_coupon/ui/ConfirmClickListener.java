package com.mivaro.mobile.paysdk.pay.virtual_ticket.use_coupon.ui;

import android.view.View;

/**
 * Confirm button: asks for the cashier again with the checked coupons.
 */
final class ConfirmClickListener implements View.OnClickListener {
    final VirtualTicketSelectFragment fragment;

    ConfirmClickListener(VirtualTicketSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        VirtualTicketSelectFragment.requestCashierInfo(fragment, true);
    }
}
