package com.mivaro.mobile.paysdk.pay;

import com.mivaro.mobile.subook.R;

/**
 * Title-bar button icons of the older cashier screens.
 */
public final class ButtonIds {

    public static final int backIcon = R.drawable.back_icon;
    public static final int closeIcon = R.drawable.close_icon;
    public static final int left_back = R.drawable.left_back;

    private ButtonIds() {
    }
}
