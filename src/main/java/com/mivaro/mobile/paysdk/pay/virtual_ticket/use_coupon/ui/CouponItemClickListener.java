package com.mivaro.mobile.paysdk.pay.virtual_ticket.use_coupon.ui;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket.VirtualTicketBean;

/**
 * Coupon rows: a tap checks or unchecks the coupon and updates the amount still to pay.
 */
final class CouponItemClickListener implements AdapterView.OnItemClickListener {
    final VirtualTicketSelectFragment fragment;

    CouponItemClickListener(VirtualTicketSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VirtualTicketBean bean = fragment.couponAdapter.getItem(position);
        if (fragment.couponAdapter.toggle(position)) {
            VirtualTicketSelectFragment.onTicketChecked(fragment, fragment.couponAdapter.isSelected(bean), bean);
        }
    }
}
