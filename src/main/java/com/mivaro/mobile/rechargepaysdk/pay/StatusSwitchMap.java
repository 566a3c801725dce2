/*
 * Fills one slot per entry of PageCode.values(), indexed by code minus one, once when the class
 * loads; codes not listed keep 0.
 */
package com.mivaro.mobile.rechargepaysdk.pay;

import com.mivaro.mobile.paysdk.kernel.config.PageCode;

// Maps kernel page codes to the branches handled in PrepareStatusListener
final class StatusSwitchMap {
    static final int[] actions = new int[PageCode.values().length];

    static {
        // A constant missing at runtime raises NoSuchFieldError, which is swallowed, so the other
        // slots are still filled and that code's slot stays 0.
        try {
            actions[PageCode.CANCEL - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            actions[PageCode.SUCCESS - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            actions[PageCode.NEED_LOGON - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            actions[PageCode.FAILURE - 1] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
