package com.mivaro.mobile.rechargepaysdk.pay;

/**
 * Fixed resource ids for the loading layout and cancel button.
 */
public final class PayResourceIds {
    public static final int loadingLayoutId;

    public static final int cancelButtonId;

    static {
        loadingLayoutId = 2131296314;
        cancelButtonId = 2131296321;
    }
}
