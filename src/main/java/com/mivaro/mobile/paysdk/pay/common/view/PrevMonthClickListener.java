package com.mivaro.mobile.paysdk.pay.common.view;

import android.view.View;

import java.util.Calendar;

/**
 * Moves the picked date one month back.
 */
final class PrevMonthClickListener implements View.OnClickListener {
    final SDKDatePicker picker;

    PrevMonthClickListener(SDKDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View v) {
        picker.calendar.add(Calendar.MONTH, -1);
        // The year stays within the picker's bounds; a step past them is taken back.
        if (picker.calendar.get(Calendar.YEAR) < picker.minYear || picker.calendar.get(Calendar.YEAR) > picker.maxYear) {
            picker.calendar.add(Calendar.MONTH, 1);
        }
        picker.monthEdit.setText(String.valueOf(picker.calendar.get(Calendar.MONTH) + 1));
        picker.dayEdit.setText(String.valueOf(picker.calendar.get(Calendar.DAY_OF_MONTH)));
        picker.yearEdit.setText(String.valueOf(picker.calendar.get(Calendar.YEAR)));
        SDKDatePicker.refreshDayFilter(picker);
        SDKDatePicker.notifyDateChanged(picker);
    }
}
