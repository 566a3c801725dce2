package com.mivaro.mobile.paysdk.kernel;

import com.mivaro.mobile.subook.R;

/**
 * Styles of the kernel dialogs.
 */
public final class StyleRes {
    public static final int dialogStyle = R.style.KernelDialog;

    private StyleRes() {
    }
}
