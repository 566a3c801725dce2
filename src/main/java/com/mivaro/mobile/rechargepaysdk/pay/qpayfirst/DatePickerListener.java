package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Stores the picked expiry as a two-digit month and year. For example, 2027 with month index 2
 * becomes "03/27".
 */
final class DatePickerListener implements DatePickerDialog.OnDateSetListener {

	final QPaySignCardFragment fragment;

	DatePickerListener(QPaySignCardFragment fragmentParam) {
		fragment = fragmentParam;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int month, int day) {
		String y = String.valueOf(year);
		String m = "" + (month + 1);
		if (m.length() == 1) {
			m = "0" + (month + 1);
		}

		fragment.expMonth = m;
		int yearLen = y.length();
		// Keeps the last two digits of the year.
		fragment.expYear = y.substring(yearLen - 2, yearLen);
		fragment.expiryButton.setText(m + "/" + y.substring(yearLen - 2, yearLen));
	}
}
