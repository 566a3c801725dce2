/*
 * Handles the expiry-date picker for UploadImageFragment in the same way as the start-date
 * listener, but on the end lists. Indices are bounds-checked level by level, the text field shows
 * the chosen date or the permanent-validity label, and the indices are stored as endYear, endMonth
 * and endDay.
 */
package com.mivaro.mobile.paysdk.kernel.auth;

import com.bigkoo.pickerview.OptionsSelectListener;
import com.mivaro.mobile.paysdk.kernel.StringRes;
import com.mivaro.mobile.paysdk.kernel.util.ResourceUtils;
import com.mivaro.mobile.paysdk.kernel.util.EpaLog;
import com.mivaro.mobile.paysdk.kernel.util.ToastUtils;

final class ValidityDateSelectListener implements OptionsSelectListener  {
    final UploadImageFragment fragment;

    ValidityDateSelectListener(UploadImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(int options1, int option2, int options3) {
        EpaLog.logDebug("setOnoptionsSelectListener", " options1 = " + options1 + " option2 = " + option2 + " option3 = " + options3);
        // An index past the chosen year's month list or the chosen month's day list is rejected
        // here, before get() could throw.
        if (options1 < 0 || options1 > fragment.endYears.size() - 1
                || option2 < 0 || option2 > fragment.endMonths.get(options1).size() - 1
                || options3 < 0 || options3 > fragment.endDays.get(options1).get(option2).size() - 1) {
            ToastUtils.showToast("日期不合法，请重新选择");
            return;
        }
        final String validityYear = fragment.endYears.get(options1);
        final String endDate = fragment.endYears.get(options1) + fragment.endMonths.get(options1).get(option2) + fragment.endDays.get(options1).get(option2).get(options3);
        // This option is shown on its own, without month and day
        if (ResourceUtils.getString(StringRes.permanent_validity).equals(validityYear)) {
            fragment.endDateText.setText(validityYear);
        } else {
            fragment.endDateText.setText(endDate);
        }
        // Indices are saved even for permanent validity, so the stored month and day still point
        // at whatever entries sit under that option.
        fragment.endYear = options1;
        fragment.endMonth = option2;
        fragment.endDay = options3;
    }

    @Override
    public void a() {
    }
}
