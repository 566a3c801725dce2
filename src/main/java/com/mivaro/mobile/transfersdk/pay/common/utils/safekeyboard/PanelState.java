package com.mivaro.mobile.transfersdk.pay.common.utils.safekeyboard;

/**
 * Which key panel the safe keyboard shows.
 */
final class PanelState {
    static final int LETTER = 1;
    static final int NUMBER = 2;
    static final int SYMBOL = 3;

    private PanelState() {
    }
}
