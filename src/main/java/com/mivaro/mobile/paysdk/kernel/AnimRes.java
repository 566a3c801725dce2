package com.mivaro.mobile.paysdk.kernel;

import com.mivaro.mobile.subook.R;

/**
 * Animations of the safe keyboard.
 */
public final class AnimRes {
    public static final int slideIn = R.anim.kernel_slide_in;
    public static final int slideOut = R.anim.kernel_slide_out;

    private AnimRes() {
    }
}
