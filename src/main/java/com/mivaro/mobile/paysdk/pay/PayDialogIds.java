/*
 * Exposes two view ids from the host module's R class as constants.
 */
package com.mivaro.mobile.paysdk.pay;

import com.mivaro.mobile.subook.R;

public final class PayDialogIds {
    public static final int dialogTitleId = R.id.pay_dialog_title;
    public static final int dialogButtonId = R.id.pay_dialog_button_1;

}
