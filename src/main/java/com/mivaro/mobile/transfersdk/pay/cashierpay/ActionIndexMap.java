package com.mivaro.mobile.transfersdk.pay.cashierpay;

import com.mivaro.mobile.paysdk.kernel.result.KernelResult;

// Maps kernel result codes to the cases handled in ResultActionListener.
final class ActionIndexMap {

    /**
     * Sized by the count of kernel results. Slots that are never set stay 0, which the listener
     * ignores.
     */
    static final int[] RESULT_INDEX = new int[KernelResult.values().length];

    static
    {
        // Each mapping has its own guard, so a missing field skips only that entry.
        try {
            RESULT_INDEX[KernelResult.ABORT - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            RESULT_INDEX[KernelResult.SUCCESS - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            RESULT_INDEX[KernelResult.NEEDLOGON - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            RESULT_INDEX[KernelResult.FAILURE - 1] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
