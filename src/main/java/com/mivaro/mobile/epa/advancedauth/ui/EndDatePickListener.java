/*
 * Applies a choice from the end-date picker. It checks the three indexes against the fragment's
 * end lists, writes either yyyy-MM-dd text or the "长期" label into the end date view, and stores
 * the indexes for the next opening.
 */
package com.mivaro.mobile.epa.advancedauth.ui;

import android.widget.Toast;

import com.bigkoo.pickerview.OptionsSelectListener;

final class EndDatePickListener implements OptionsSelectListener {

    final CaptureFragment fragment;

    EndDatePickListener(CaptureFragment captureFragment) {
        fragment = captureFragment;
    }

    @Override
    public final void a() {

    }

    @Override
    public final void a(int options1, int option2, int options3) {

        // The checks short-circuit from the outer list inward, so each get only sees an index
        // already proven in range. A bad index shows an invalid-date toast and keeps the previous
        // choice.
        if (options1 < 0 || options1 > fragment.endYears.size() - 1 ||
                option2 < 0 || option2 > fragment.endMonths.get(options1).size() - 1 ||
                options3 < 0 || options3 > fragment.endDays.get(options1).get(option2).size() - 1) {
            Toast.makeText(fragment.getActivity(), "日期不合法，请重新选择", Toast.LENGTH_SHORT).show();
            return;
        }
        String year = fragment.endYears.get(options1);
        String date = year +
                "-" + fragment.endMonths.get(options1).get(option2) +
                "-" + fragment.endDays.get(options1)
                .get(option2).get(options3);
        // For the "长期" year the joined string would be "长期-长期-长期", so only the year label is
        // shown. CaptureFragment compares against that exact text to send "-1".
        if ("长期".equals(year)) {
            fragment.endDateView.setText(year);
        } else {
            fragment.endDateView.setText(date);
        }
        fragment.endYearIndex = options1;
        fragment.endMonthIndex = option2;
        fragment.endDayIndex = options3;
    }
}
