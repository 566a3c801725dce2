package com.mivaro.mobile.rechargepaysdk.pay;

import com.mivaro.mobile.subook.R;

/**
 * Fixed resource ids for the loading layout and cancel button, and the popup animation style.
 */
public final class PayResourceIds {
    public static final int loadingLayoutId;

    public static final int cancelButtonId;

    public static final int popup_animation = R.style.RechargePopupAnimation;

    static {
        loadingLayoutId = 2131296314;
        cancelButtonId = 2131296321;
    }
}
