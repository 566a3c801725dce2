package com.mivaro.mobile.paysdk.pay;

import com.mivaro.mobile.subook.R;

/**
 * Colours of the coupon list.
 */
public final class PayColorRes {

    public static final int summarySelectedBackground = R.color.summary_selected_background;
    public static final int summarySelectedText = R.color.summary_selected_text;

    private PayColorRes() {
    }
}
