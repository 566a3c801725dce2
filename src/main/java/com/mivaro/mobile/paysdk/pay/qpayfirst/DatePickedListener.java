/*
 * Stores each date the SDKDatePicker reports into the fragment's calendar field, where the confirm
 * button later reads it to build the card expiry.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import com.mivaro.mobile.paysdk.pay.common.view.OnDateChangedListener;

import java.util.Calendar;

final class DatePickedListener implements OnDateChangedListener {
    final QPaySignCardFragment fragment;

    DatePickedListener(QPaySignCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateChanged(Calendar calendar) {
        fragment.calendar = calendar;
    }
}
