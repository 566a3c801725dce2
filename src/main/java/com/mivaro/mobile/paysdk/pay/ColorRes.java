package com.mivaro.mobile.paysdk.pay;

import com.mivaro.mobile.subook.R;

/**
 * Colours of the pay SDK.
 */
public final class ColorRes {

    public static final int bank_header_highlight = R.color.bank_header_highlight;
    public static final int bank_header_normal = R.color.bank_header_normal;
    public static final int bank_name_color = R.color.bank_name_color;
    public static final int buttonTextDisabled = R.color.button_text_disabled;
    public static final int buttonTextEnabled = R.color.button_text_enabled;
    public static final int button_disabled_text = R.color.button_disabled_text;
    public static final int index_bar_background = R.color.index_bar_background;
    public static final int itemBackground = R.color.item_background;
    public static final int key_preview_text = R.color.key_preview_text;
    public static final int letterColor = R.color.letter_color;
    public static final int link_text_color = R.color.link_text_color;
    public static final int pay_button_text = R.color.pay_button_text;
    public static final int selectedItemBackground = R.color.selected_item_background;
    public static final int styledHintColor = R.color.styled_hint_color;
    public static final int styledTextColor = R.color.styled_text_color;
    public static final int text_disabled = R.color.text_disabled;
    public static final int text_primary = R.color.text_primary;
    public static final int text_secondary = R.color.text_secondary;
    public static final int text_subtitle = R.color.text_subtitle;
    public static final int text_title = R.color.text_title;
    public static final int tip_mask = R.color.tip_mask;

    private ColorRes() {
    }
}
