/*
 * Builds a lookup table that turns kernel page codes into the small case numbers that
 * ResultActionListener switches on; any code not set here stays 0.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import com.mivaro.mobile.paysdk.kernel.config.PageCode;

// Maps kernel result codes to the cases handled in ResultActionListener.
final class ActionIndexMap {

    static final int[] RESULT_INDEX = new int[PageCode.values().length];

    static
    {
        // Each entry sits in its own try, so a NoSuchFieldError for one constant still leaves the
        // others set.
        try {
            RESULT_INDEX[PageCode.CANCEL - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            RESULT_INDEX[PageCode.SUCCESS - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            RESULT_INDEX[PageCode.NEED_LOGON - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            RESULT_INDEX[PageCode.FAILURE - 1] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
