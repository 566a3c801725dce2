/*
 * Applies a choice from the start-date picker. It checks the indexes against the fragment's start
 * lists, writes the date as yyyy-MM-dd into the start date view, and stores the indexes for the
 * next opening.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.widget.Toast;

import com.bigkoo.pickerview.OptionsSelectListener;

final class StartDatePickListener implements OptionsSelectListener {

    final CaptureFragment fragment;

    StartDatePickListener(CaptureFragment captureFragment) {
        fragment = captureFragment;
    }

    @Override
    public final void a() {

    }

    @Override
    public final void a(int options1, int option2, int options3) {

        // The checks short-circuit from the outer list inward, so each get only sees an in-range
        // index. A bad index shows a toast and keeps the previous choice.
        if (options1 < 0 || options1 > fragment.startYears.size() - 1 ||
                option2 < 0 || option2 > fragment.startMonths.get(options1).size() - 1 ||
                options3 < 0 || options3 > fragment.startDays.get(options1).get(option2).size() - 1) {
            Toast.makeText(fragment.getActivity(), "日期不合法，请重新选择", Toast.LENGTH_SHORT).show();
            return;
        }
        String date = fragment.startYears.get(options1) +
                "-" + fragment.startMonths.get(options1).get(option2) +
                "-" + fragment.startDays.get(options1)
                .get(option2).get(options3);
        fragment.startDateView.setText(date);
        fragment.startYearIndex = options1;
        fragment.startMonthIndex = option2;
        fragment.startDayIndex = options3;
    }
}
