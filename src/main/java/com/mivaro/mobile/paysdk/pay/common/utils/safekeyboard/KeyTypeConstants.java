package com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard;

/**
 * The two key type values. VALUES holds them both.
 */
final class KeyTypeConstants {
    private static final int[] VALUES;
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;

    protected KeyTypeConstants() {
    }

    static {
        VALUES = new int[]{VALUE_ONE,  VALUE_TWO};
    }
}
