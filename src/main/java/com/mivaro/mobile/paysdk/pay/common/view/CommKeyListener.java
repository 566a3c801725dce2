package com.mivaro.mobile.paysdk.pay.common.view;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Key listener of a CommEdit: which characters its input type accepts.
 */
final class CommKeyListener extends NumberKeyListener {
    final int type;
    final CommEdit editText;

    CommKeyListener(final CommEdit editText, final int type) {
        super();
        this.editText = editText;
        this.type = type;
    }

    /**
     * 1 is digits, 3 adds a dot, 4 adds x, X and space; 2 or any other value allows digits and
     * letters.
     */
    @Override
    protected final char[] getAcceptedChars() {
        if (this.type == 1) {
            return "0123456789".toCharArray();
        } else if (this.type == 3) {
            return "0123456789.".toCharArray();
        } else if (this.type == 4) {
            return "0123456789xX ".toCharArray();
        } else {
            return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        }
    }

    /**
     * Without an input type set on the CommEdit, visible-password input is used.
     */
    @Override
    public final int getInputType() {
        if (this.editText.inputType == -1) {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
        }
        return this.editText.inputType;
    }
}
