package com.mivaro.mobile.ids;

import com.mivaro.mobile.subook.R;

/**
 * Images of the epa capture screen.
 */
public final class DrawableRes {
    public static final int buttonEnabled = R.drawable.epa_button_enabled;
    public static final int buttonDisabled = R.drawable.epa_button_disabled;

    private DrawableRes() {
    }
}
