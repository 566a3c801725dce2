package com.mivaro.mobile.paysdk.pay;

import com.mivaro.mobile.subook.R;

/**
 * Animations of the pay SDK.
 */
public final class AnimRes {

    public static final int DEFAULT_ANIM = R.anim.default_anim;
    public static final int keyboard_hide = R.anim.keyboard_hide;
    public static final int keyboard_show = R.anim.keyboard_show;
    public static final int marqueeIn = R.anim.marquee_in;
    public static final int marqueeOut = R.anim.marquee_out;
    public static final int sheet_enter = R.anim.sheet_enter;
    public static final int sheet_exit = R.anim.sheet_exit;
    public static final int sheet_pop_enter = R.anim.sheet_pop_enter;
    public static final int sheet_pop_exit = R.anim.sheet_pop_exit;
    public static final int success_item_anim = R.anim.success_item_anim;
    public static final int success_logo_anim = R.anim.success_logo_anim;

    private AnimRes() {
    }
}
