package com.mivaro.mobile.rechargepaysdk.pay;

import com.mivaro.mobile.subook.R;

/**
 * Animation resources of the recharge cashier, as app R fields.
 */
public final class AnimationRes {

    public static final int fade_in = R.anim.fade_in;
    public static final int fragment_enter = R.anim.sheet_enter;
    public static final int fragment_exit = R.anim.sheet_exit;
    public static final int fragment_pop_enter = R.anim.sheet_pop_enter;
    public static final int fragment_pop_exit = R.anim.sheet_pop_exit;
    public static final int item_in = R.anim.success_item_anim;
    public static final int keyboard_hide = R.anim.keyboard_hide;
    public static final int keyboard_show = R.anim.keyboard_show;
    public static final int slideIn = R.anim.slide_in;

    private AnimationRes() {
    }
}
