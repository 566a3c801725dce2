/*
 * Input filter that caps the field at maxLength characters, trimming inserted text to whatever
 * room is left.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.text.InputFilter;
import android.text.Spanned;

final class MaxLengthFilter implements InputFilter {

    final CommEdit owner;
    private int maxLength;

    public MaxLengthFilter(CommEdit commEdit, int length) {
        this.owner = commEdit;
        this.maxLength = length;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced span is taken out. Example: maxLength 6, dest "12345",
        // inserting "78" at the end gives 6 - 5 = 1, so only "7" is kept.
        int remaining = maxLength - (dest.length() - (dend - dstart));
        if (remaining <= 0) {// reject all input.
            return "";
        }
        if (remaining >= end - start) {// allow all input.
            return null;
        } else {
            return source.subSequence(start, start + remaining);
        }
    }
}
