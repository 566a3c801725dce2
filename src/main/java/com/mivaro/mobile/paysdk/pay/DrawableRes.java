package com.mivaro.mobile.paysdk.pay;

import com.mivaro.mobile.subook.R;

/**
 * Drawables of the pay SDK.
 */
public final class DrawableRes {

    public static final int actionIconBackground = R.drawable.action_icon_background;
    public static final int activityIcon = R.drawable.activity_icon;
    public static final int bank_default_icon = R.drawable.bank_default_icon;
    public static final int bank_icon_default = R.drawable.bank_icon_default;
    public static final int channel_checked = R.drawable.channel_checked;
    public static final int couponIcon = R.drawable.coupon_icon;
    public static final int key_bg = R.drawable.key_bg;
    public static final int key_bg_empty = R.drawable.key_bg_empty;
    public static final int key_preview_bg = R.drawable.key_preview_bg;
    public static final int pwd_eye_closed = R.drawable.pwd_eye_closed;
    public static final int pwd_eye_open = R.drawable.pwd_eye_open;
    public static final int pwd_hidden_icon = R.drawable.pwd_hidden_icon;
    public static final int pwd_visible_icon = R.drawable.pwd_visible_icon;
    public static final int sales_tag = R.drawable.sales_tag;
    public static final int shift_lower = R.drawable.shift_lower;
    public static final int shift_upper = R.drawable.shift_upper;
    public static final int singleButtonBackground = R.drawable.single_button_background;
    public static final int switchOff = R.drawable.switch_off;
    public static final int switchOffIcon = R.drawable.switch_off_icon;
    public static final int switchOn = R.drawable.switch_on;
    public static final int switchOnIcon = R.drawable.switch_on_icon;
    public static final int titleBack = R.drawable.title_back;
    public static final int titleBarIcon = R.drawable.title_bar_icon;
    public static final int title_bar_back = R.drawable.title_bar_back;
    public static final int title_icon_checked = R.drawable.title_icon_checked;
    public static final int title_icon_default = R.drawable.title_icon_default;

    private DrawableRes() {
    }
}
