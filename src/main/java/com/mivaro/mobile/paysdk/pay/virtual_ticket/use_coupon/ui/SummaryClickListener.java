package com.mivaro.mobile.paysdk.pay.virtual_ticket.use_coupon.ui;

import android.view.View;

/**
 * Summary line (checked coupons and the amount left): asks for the cashier again with them, like the confirm button.
 */
final class SummaryClickListener implements View.OnClickListener {
    final VirtualTicketSelectFragment fragment;

    SummaryClickListener(VirtualTicketSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        VirtualTicketSelectFragment.requestCashierInfo(fragment, true);
    }
}
