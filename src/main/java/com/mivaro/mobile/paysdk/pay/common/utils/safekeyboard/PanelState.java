package com.mivaro.mobile.paysdk.pay.common.utils.safekeyboard;

/**
 * Panels of the safe keyboard: letters with digits (MAIN), digits and symbols, letters and symbols.
 */
final class PanelState {
    static final int MAIN = 1;
    static final int NUMBERS = 2;
    static final int LETTERS = 3;

    private PanelState() {
    }
}
