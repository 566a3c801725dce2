package com.mivaro.mobile.paysdk.pay.common.view;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Calendar;

/**
 * Takes a typed year into the picked date once it is within the picker's bounds.
 */
final class YearTextWatcher implements TextWatcher {
    final SDKDatePicker picker;

    YearTextWatcher(SDKDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        try {
            int year = Integer.parseInt(s.toString());
            if (year >= picker.minYear && year <= picker.maxYear && year != picker.calendar.get(Calendar.YEAR)) {
                picker.calendar.set(Calendar.YEAR, year);
                SDKDatePicker.refreshDayFilter(picker);
                SDKDatePicker.notifyDateChanged(picker);
            }
        } catch (NumberFormatException e) {
            // An empty or partial year leaves the date as it was.
        }
    }
}
