/*
 * Holds the pay screen's two button view ids from the app's resources as constants.
 */
package com.mivaro.mobile.transfersdk.pay;

import com.mivaro.mobile.subook.R;

/**
 * <p>Title: ButtonIds</p>
 *
 */
public final class ButtonIds {

    public static final int primaryButtonId = R.id.btn_sn_pay;
    public static final int secondaryButtonId = R.id.btn_normal_pay;
}
