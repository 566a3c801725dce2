/*
 * Receives the expiry date chosen in the picker and stores it on QPaySignCardFragment as a
 * two-digit month and year. It also shows the date on the expiry button as MM/YY.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DatePickerListener implements DatePickerDialog.OnDateSetListener {

	final QPaySignCardFragment fragment;

	DatePickerListener(QPaySignCardFragment fragmentParam) {
		fragment = fragmentParam;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int month, int day) {
		String yearText = String.valueOf(year);
		// DatePicker months start at 0, so 0 becomes "01" and 11 becomes "12".
		String monthText = "" + (month + 1);
		if (monthText.length() == 1) {
			monthText = "0" + (month + 1);
		}

		fragment.expMonth = monthText;
		int yearLen = yearText.length();
		// Only the last two digits of the year are kept, so the year text needs at least two
		// characters.
		fragment.expYear = yearText.substring(yearLen - 2, yearLen);
		fragment.expiryButton.setText(monthText + "/" + yearText.substring(yearLen - 2, yearLen));
	}
}
