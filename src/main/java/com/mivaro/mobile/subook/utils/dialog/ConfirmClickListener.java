/*
 * Checks the error report before submitting: an entry must be selected, and choosing the last grid
 * entry also needs non-empty text.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.utils.ToastUtil;

final class ConfirmClickListener implements View.OnClickListener {
	final SubmitReadErrorDialog dialog;

	ConfirmClickListener(SubmitReadErrorDialog submitReadErrorDialog) {
		dialog = submitReadErrorDialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.selectedIndex != -1) {
			// With five entries, index 4 is the last; if the input is empty a toast shows and the
			// dialog stays open.
			if (dialog.selectedIndex == dialog.errorAdapter.getCount() - 1
					&& TextUtils.isEmpty(dialog.otherErrorInput.getText().toString())) {
				ToastUtil.showToastText(SNApplication.getInstance().getResources().getString(R.string.msg_readpage_other_error_null));
			} else {
				// The input text is sent for any selection, not only the last entry.
				String content = dialog.otherErrorInput.getText().toString();
				dialog.callback.onSubmit(true, dialog.selectedIndex, content);
				dialog.dialogFragment.dismissAllowingStateLoss();
			}
		} else {
			ToastUtil.showToastText(SNApplication.getInstance().getResources().getString(R.string.msg_readpage_error_null));
		}
	}
}
