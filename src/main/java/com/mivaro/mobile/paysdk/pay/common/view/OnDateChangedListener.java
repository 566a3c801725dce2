package com.mivaro.mobile.paysdk.pay.common.view;

import java.util.Calendar;

/**
 * Date chosen in the SDKDatePicker.
 */
public interface OnDateChangedListener {

    void onDateChanged(Calendar calendar);
}
