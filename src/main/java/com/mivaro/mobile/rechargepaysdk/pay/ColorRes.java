package com.mivaro.mobile.rechargepaysdk.pay;

import com.mivaro.mobile.subook.R;

/**
 * Colour resources of the recharge cashier, as app R fields.
 */
public final class ColorRes {

    public static final int act_bank_list_nor_color = R.color.tab_text_normal;
    public static final int act_bank_list_selectd_color = R.color.tab_text_selected;
    public static final int DISABLED_TEXT_COLOR = R.color.disabledButtonText;
    public static final int disabledText = R.color.disabledText;
    public static final int ENABLED_TEXT_COLOR = R.color.enabledButtonText;
    public static final int firstSectionTitle = R.color.highlightText;
    public static final int key_preview_text = R.color.key_preview_text;
    public static final int letter_index_background = R.color.letterIndexBackground;
    public static final int letter_text = R.color.letterText;
    public static final int primaryText = R.color.textPrimary;
    public static final int secondaryText = R.color.textSecondary;
    public static final int sectionTitle = R.color.text_secondary;
    public static final int tip_background = R.color.tipBackground;

    private ColorRes() {
    }
}
