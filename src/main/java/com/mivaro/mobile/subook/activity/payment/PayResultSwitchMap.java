/*
 * Each slot sits at index "result code minus one", so any code looked up must lie between 1 and
 * the array length. Slots that are never filled stay 0, and no switch case matches 0.
 */
package com.mivaro.mobile.subook.activity.payment;

// Maps the pay SDK result codes to the switch cases of WebPayResultCallback.
final class PayResultSwitchMap {
    static final int[] CASES = new int[com.mivaro.mobile.paysdk.pay.CashierStep.values().length];

    static {
        // Each assignment has its own try, so a constant missing from the SDK at runtime
        // (NoSuchFieldError) leaves only that slot at 0 instead of breaking class initialisation.
        try {
            CASES[com.mivaro.mobile.paysdk.pay.CashierStep.SUCCESS - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CASES[com.mivaro.mobile.paysdk.pay.CashierStep.FAILURE - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CASES[com.mivaro.mobile.paysdk.pay.CashierStep.ABORT - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            CASES[com.mivaro.mobile.paysdk.pay.CashierStep.NEED_LOGON - 1] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            CASES[com.mivaro.mobile.paysdk.pay.CashierStep.ERROR - 1] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
