package com.mivaro.mobile.paysdk.pay.common.view;

import android.view.View;

import java.util.Calendar;

/**
 * When the year field loses focus, a year outside the picker's bounds (or none) is put back to the
 * picked date's year.
 */
final class YearFocusListener implements View.OnFocusChangeListener {
    final SDKDatePicker picker;

    YearFocusListener(SDKDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            return;
        }
        int year;
        try {
            year = Integer.parseInt(picker.yearEdit.getText().toString());
        } catch (NumberFormatException e) {
            year = -1;
        }
        if (year < picker.minYear || year > picker.maxYear) {
            picker.yearEdit.setText(String.valueOf(picker.calendar.get(Calendar.YEAR)));
        }
    }
}
