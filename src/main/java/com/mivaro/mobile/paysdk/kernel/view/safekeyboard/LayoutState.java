package com.mivaro.mobile.paysdk.kernel.view.safekeyboard;

/**
 * Panels of the full keyboard: digits with letters (NUMBER), letters (LETTER), symbols (SYMBOL).
 */
final class LayoutState {
    static final int NUMBER = 1;
    static final int LETTER = 2;
    static final int SYMBOL = 3;

    private LayoutState() {
    }
}
