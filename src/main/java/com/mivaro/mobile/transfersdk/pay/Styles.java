package com.mivaro.mobile.transfersdk.pay;

import com.mivaro.mobile.subook.R;

/**
 * Style resources of the transfer cashier, as app R fields.
 */
public final class Styles {

    public static final int dialog_theme = R.style.dialog_theme;
}
