package com.mivaro.mobile.paysdk.pay.common.view;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Calendar;

/**
 * Takes a typed day into the picked date.
 */
final class DayTextWatcher implements TextWatcher {
    final SDKDatePicker picker;

    DayTextWatcher(SDKDatePicker picker) {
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
            int day = Integer.parseInt(s.toString());
            if (day != picker.calendar.get(Calendar.DAY_OF_MONTH)) {
                picker.calendar.set(Calendar.DAY_OF_MONTH, day);
                SDKDatePicker.notifyDateChanged(picker);
            }
        } catch (NumberFormatException e) {
            // An empty field leaves the date as it was.
        }
    }
}
