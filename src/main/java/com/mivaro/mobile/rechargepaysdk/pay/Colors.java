package com.mivaro.mobile.rechargepaysdk.pay;

import com.mivaro.mobile.subook.R;

/**
 * Drawable resources of the recharge cashier, as app R fields.
 */
public final class Colors {

    public static final int c = R.drawable.recharge_c;
    public static final int channelChecked = R.drawable.channel_checked;
    public static final int d = R.drawable.recharge_d;
    public static final int default_bank_icon = R.drawable.default_bank_icon;
    public static final int defaultBankLogo = R.drawable.default_bank_logo;
    public static final int key_background = R.drawable.key_background;
    public static final int key_background_blank = R.drawable.key_background_blank;
    public static final int key_preview_background = R.drawable.key_preview_background;
    public static final int overlay_background = R.drawable.overlay_background;
    public static final int password_hidden = R.drawable.pwd_hidden_icon;
    public static final int password_shown = R.drawable.pwd_visible_icon;
    public static final int shift_lower = R.drawable.shift_lower;
    public static final int shift_upper = R.drawable.shift_upper;
    public static final int singleButtonBackground = R.drawable.single_button_background;

    private Colors() {
    }
}
