package com.mivaro.mobile.paysdk.kernel.util;

import android.widget.Button;

/**
 * View state helpers.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Turns the button on or off; its drawable and text colour follow the enabled state.
     */
    public static void setButtonEnabled(Button button, boolean enabled) {
        button.setEnabled(enabled);
    }
}
