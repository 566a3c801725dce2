/*
 * Handles the start-date picker for UploadImageFragment: the three wheel indices select a year, a
 * month in that year and a day in that month from the fragment's nested lists, then the text and
 * indices are written back to the fragment.
 */
package com.mivaro.mobile.paysdk.kernel.auth;

import com.bigkoo.pickerview.OptionsSelectListener;
import com.mivaro.mobile.paysdk.kernel.util.EpaLog;
import com.mivaro.mobile.paysdk.kernel.util.ToastUtils;

final class DateSelectListener implements OptionsSelectListener{
    final UploadImageFragment fragment;

    DateSelectListener(UploadImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int options1, int option2, int options3) {
        EpaLog.logDebug("setOnoptionsSelectListener", " options1 = " + options1 + " option2 = " + option2 + " option3 = " + options3);
        // Each index is checked against the list it selects from, level by level, so an index past
        // a shorter month or day list is rejected with a toast before any get() can throw.
        if (options1 < 0 || options1 > fragment.startYears.size() - 1
                || option2 < 0 || option2 > fragment.startMonths.get(options1).size() - 1
                || options3 < 0 || options3 > fragment.startDays.get(options1).get(option2).size() - 1) {
            ToastUtils.showToast("日期不合法，请重新选择");
            return;
        }
        String startDate = fragment.startYears.get(options1) + fragment.startMonths.get(options1).get(option2) + fragment.startDays.get(options1).get(option2).get(options3);
        fragment.startDateText.setText(startDate);
        fragment.startYear = options1;
        fragment.startMonth = option2;
        fragment.startDay = options3;
    }

    @Override
    public void a() {
    }
}
