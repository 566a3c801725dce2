/*
 * Toggles the selected error type: tapping the selected entry clears it to -1, and tapping any
 * other entry selects it. Choosing the last entry shows the extra input; otherwise the input is
 * hidden and the keyboard closed.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.mivaro.mobile.subook.SNApplication;

final class ErrorTypeClickListener implements AdapterView.OnItemClickListener {
	final SubmitReadErrorDialog dialog;

	ErrorTypeClickListener(SubmitReadErrorDialog submitReadErrorDialog) {
		dialog = submitReadErrorDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (dialog.selectedIndex == position) {
			dialog.selectedIndex = -1;
		} else {
			dialog.selectedIndex = position;
		}
		// Rebinds the rows so that only the new selection shows as checked.
		dialog.errorAdapter.notifyDataSetChanged();
		if (dialog.selectedIndex == dialog.errorAdapter.getCount() - 1) {
			// 选中"其他"，弹出输入框
			dialog.otherErrorInput.setVisibility(View.VISIBLE);
		} else {
			dialog.otherErrorInput.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) SNApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses the input's window token, so the keyboard hidden is the one opened for that
			// field.
			imm.hideSoftInputFromWindow(dialog.otherErrorInput.getWindowToken(), 0);
		}
	}
}
