package com.mivaro.mobile.paysdk.pay.common.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Second filter of a CommEdit; it keeps every edit as typed.
 */
final class CharFilter implements InputFilter {
    final CommEdit editText;

    CharFilter(CommEdit editText) {
        this.editText = editText;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        return null;
    }
}
