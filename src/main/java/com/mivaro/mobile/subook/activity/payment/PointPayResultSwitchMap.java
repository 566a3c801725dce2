/*
 * Lookup table indexed by "code minus one". Any code without a slot reads 0, and the callback
 * ignores it.
 */
package com.mivaro.mobile.subook.activity.payment;

// Maps the pay SDK result codes to the switch cases of PointPayResultCallback.
final class PointPayResultSwitchMap {
    static final int[] CASES = new int[com.mivaro.mobile.paysdk.pay.CashierStep.values().length];

    static {
        // Separate try blocks mean a missing SDK constant leaves only its own slot at 0 rather
        // than failing the static initialiser.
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
