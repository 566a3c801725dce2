package com.mivaro.mobile.paysdk.pay;

import com.mivaro.mobile.subook.R;

/**
 * Layouts of the older cashier screens.
 */
public final class LayoutRes {

    public static final int cashier_pay_fragment = R.layout.cashier_pay_fragment;
    public static final int channelFooter = R.layout.channel_footer;
    public static final int channelFragment = R.layout.channel_fragment;
    public static final int dialogActivity = R.layout.dialog_activity;
    public static final int installmentDetailFragment = R.layout.installment_detail_fragment;
    public static final int virtualTicketSelectLayout = R.layout.virtual_ticket_select_layout;

    private LayoutRes() {
    }
}
