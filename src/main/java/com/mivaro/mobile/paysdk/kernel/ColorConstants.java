package com.mivaro.mobile.paysdk.kernel;

import com.mivaro.mobile.subook.R;

/**
 * Colours of the kernel pages.
 */
public final class ColorConstants {
    public static final int HIGHLIGHT = R.color.kernel_highlight;
    public static final int altHintColor = R.color.kernel_alt_hint;
    public static final int altTextColor = R.color.kernel_alt_text;
    public static final int button_text_color = R.color.kernel_button_text;
    public static final int disabledText = R.color.kernel_disabled_text;
    public static final int popupTextColor = R.color.kernel_popup_text;
    public static final int sdk_loading_mask = R.color.kernel_loading_mask;

    private ColorConstants() {
    }
}
