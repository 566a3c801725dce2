package com.mivaro.mobile.transfersdk.pay;

import com.mivaro.mobile.subook.R;

/**
 * Animation resources of the transfer cashier, as app R fields.
 */
public final class AnimRes {

    public static final int pageEnter = R.anim.page_enter;
    public static final int sheetEnter = R.anim.sheet_enter;
    public static final int sheetExit = R.anim.sheet_exit;
    public static final int sheetPopEnter = R.anim.sheet_pop_enter;
    public static final int sheetPopExit = R.anim.sheet_pop_exit;
    public static final int slide_in = R.anim.slide_in;
    public static final int slide_out = R.anim.slide_out;
    public static final int success_bg_anim = R.anim.success_bg_anim;
    public static final int success_item_anim = R.anim.success_item_anim;
}
