package com.mivaro.mobile.paysdk.pay.common.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps the length of a CommEdit's text, keeping as much of an input as fits.
 */
final class MaxLengthFilter implements InputFilter {
    final CommEdit owner;
    private final int maxLength;

    MaxLengthFilter(CommEdit commEdit, int length) {
        this.owner = commEdit;
        this.maxLength = length;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int remaining = maxLength - (dest.length() - (dend - dstart));
        if (remaining <= 0) {
            return "";
        }
        if (remaining >= end - start) {
            return null;
        }
        return source.subSequence(start, start + remaining);
    }
}
