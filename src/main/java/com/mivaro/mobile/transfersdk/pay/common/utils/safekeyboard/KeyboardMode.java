/*
 * Integer constants for the normal (1) and shifted (2) keyboard modes.
 */
package com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard;

final class KeyboardMode {
    public static final int NORMAL = 1;
    public static final int SHIFTED = 2;
    private static final int[] MODES = new int[]{NORMAL, SHIFTED};

    protected KeyboardMode() {
    }

}
