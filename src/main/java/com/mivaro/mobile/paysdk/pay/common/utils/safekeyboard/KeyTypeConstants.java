package com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard;

/**
 * The two case states of the letter keys: NORMAL (lower case) and SHIFTED. VALUES holds them both.
 */
final class KeyTypeConstants {
    private static final int[] VALUES;
    public static final int SHIFTED = 1;
    public static final int NORMAL = 2;

    protected KeyTypeConstants() {
    }

    static {
        VALUES = new int[]{SHIFTED,  NORMAL};
    }
}
