package com.mivaro.mobile.transfersdk.pay;

import com.mivaro.mobile.subook.R;

/**
 * Drawable resources of the transfer cashier, as app R fields.
 */
public final class DrawableRes {

    public static final int back_icon = R.drawable.back_icon;
    public static final int checked = R.drawable.checked;
    public static final int defaultBankIcon = R.drawable.default_bank_icon;
    public static final int defaultBankLogo = R.drawable.default_bank_logo;
    public static final int dialog_single_btn_bg = R.drawable.dialog_single_btn_bg;
    public static final int key_background = R.drawable.key_background;
    public static final int key_background_blank = R.drawable.key_background_blank;
    public static final int key_preview_background = R.drawable.key_preview_background;
    public static final int overlayBackground = R.drawable.overlay_background;
    public static final int shift_normal = R.drawable.shift_normal;
    public static final int shift_upper = R.drawable.shift_upper;
    public static final int titleBack = R.drawable.title_back;
    public static final int titleClose = R.drawable.title_close;
    public static final int title_back = R.drawable.title_back;
    public static final int title_back_icon = R.drawable.title_back_icon;
}
