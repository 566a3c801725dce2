/*
 * Repay-button handler of the two-button failure dialog. It closes the dialog, starts the pay
 * entry from the fragment's activity with the current PayState.statusCode, then finishes that
 * activity; the activity is read before finish is called.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.PayState;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;

final class SignDialogFinishListener implements View.OnClickListener {
	final SignQuickPayListener quickPayListener;

	SignDialogFinishListener(SignQuickPayListener quickPayListener) {
		this.quickPayListener = quickPayListener;
	}

	@Override
	public final void onClick(View v) {
		CustomDialog.dismissDialog();
		PayFlowHelper.startPayEntry(quickPayListener.fragment.getActivity(), PayState.statusCode);
		quickPayListener.fragment.getActivity().finish();
	}
}
