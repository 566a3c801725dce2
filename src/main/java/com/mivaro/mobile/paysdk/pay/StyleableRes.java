package com.mivaro.mobile.paysdk.pay;

import com.mivaro.mobile.subook.R;

/**
 * Styleable attribute arrays of the pay views.
 */
public final class StyleableRes {

    public static final int[] ImageViewCheckBox = R.styleable.ImageViewCheckBox;

    private StyleableRes() {
    }
}
