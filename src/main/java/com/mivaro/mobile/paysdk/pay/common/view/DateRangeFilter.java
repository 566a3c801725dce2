package com.mivaro.mobile.paysdk.pay.common.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Lets the day field hold only numbers from 1 to the given maximum (the days of the month).
 */
final class DateRangeFilter implements InputFilter {
    final SDKDatePicker picker;
    private final int max;

    DateRangeFilter(SDKDatePicker picker, int max) {
        this.picker = picker;
        this.max = max;
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.length() == 0) {
            return null;
        }
        try {
            int value = Integer.parseInt(result);
            if (value >= 1 && value <= max) {
                return null;
            }
        } catch (NumberFormatException e) {
            // Not a number: rejected below.
        }
        return "";
    }
}
