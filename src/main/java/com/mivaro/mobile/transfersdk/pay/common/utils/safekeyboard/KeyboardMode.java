package com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard;

/**
 * Holds the two mode values 1 and 2.
 */
final class KeyboardMode {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    private static final int[] MODES = new int[]{MODE_ONE, MODE_TWO};

    protected KeyboardMode() {
    }

}
