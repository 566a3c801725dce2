package com.mivaro.mobile.transfersdk.pay;

import com.mivaro.mobile.subook.R;

/**
 * Colour resources of the transfer cashier, as app R fields.
 */
public final class ColorIds {

    public static final int confirm_text_color = R.color.confirm_text_color;
    public static final int defaultText = R.color.defaultText;
    public static final int disabledButtonText = R.color.disabledButtonText;
    public static final int disabledText = R.color.disabledText;
    public static final int enabledButtonText = R.color.enabledButtonText;
    public static final int enabledText = R.color.enabledText;
    public static final int highlightText = R.color.highlightText;
    public static final int key_preview_text = R.color.key_preview_text;
    public static final int letterIndexBackground = R.color.letterIndexBackground;
    public static final int letterText = R.color.letterText;
    public static final int normalText = R.color.normalText;
    public static final int tab_text_normal = R.color.tab_text_normal;
    public static final int tab_text_selected = R.color.tab_text_selected;
    public static final int textDisabled = R.color.textDisabled;
    public static final int textPrimary = R.color.textPrimary;
    public static final int textSecondary = R.color.textSecondary;
    public static final int textUnavailable = R.color.textUnavailable;
    public static final int tipBackground = R.color.tipBackground;
}
