package com.mivaro.mobile.subook.activity.payment;

// Maps the pay SDK result codes to the switch cases of PointPayResultCallback.
final class PointPayResultSwitchMap {
    /**
     * Identical mapping to PayResultSwitchMap, kept as a separate table for
     * PointPayResultCallback.
     */
    static final int[] CASES = new int[com.mivaro.mobile.paysdk.pay.o.a().length];

    static {
        // A missing SDK field leaves its slot at 0, which matches no case.
        try {
            CASES[com.mivaro.mobile.paysdk.pay.o.a - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CASES[com.mivaro.mobile.paysdk.pay.o.b - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CASES[com.mivaro.mobile.paysdk.pay.o.c - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            CASES[com.mivaro.mobile.paysdk.pay.o.d - 1] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            CASES[com.mivaro.mobile.paysdk.pay.o.e - 1] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
