/*
 * Handles the server reply for EppSetPasswordFragment. The TipOverlay is always hidden first, and
 * the reply is then dropped if the fragment's activity is no longer usable. Otherwise the response
 * code picks one of three outcomes. Code "0000" shows a success toast, stores activation state and
 * the fragment's mobileNo, certNo and cardHolderName arguments in CashierSession, and finishes the
 * payment. Codes "0041" to "0045" show the server message in a dialog whose button finishes the
 * flow through RetryDialogListener. Any other code only toasts the message.
 */
package com.mivaro.mobile.rechargepaysdk.pay.activation;

import android.os.Bundle;

import com.mivaro.mobile.rechargepaysdk.pay.CashierSession;
import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;
import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.CustomDialog;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ActivityAliveChecker;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TipOverlay;

final class SetPasswordCallback implements ResponseCallback {

	final EppSetPasswordFragment fragment;

	private SetPasswordCallback(EppSetPasswordFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The byte argument is ignored; this package-visible constructor only delegates to the private
	 * one.
	 */
	SetPasswordCallback(EppSetPasswordFragment fragment, byte unused) {
		this(fragment);
	}

	@Override
	public final void onResponse(Object resp) {
		// The cast assumes the request was parsed into a CashierBean; any other object type throws
		// ClassCastException here.
		CashierBean result = (CashierBean) resp;
		TipOverlay.getInstance().dismiss();
		// This check comes after the dismiss, so the overlay is hidden even when the screen is
		// gone and the reply is ignored.
		if (ActivityAliveChecker.isActivityUnavailable(fragment.getActivity(), fragment)) {
			return;
		}
		if ("0000".equals(result.getResponseCode())) {
			ToastUtils.showToast(ResourceUtils.getString(StringRes.activation_success));
			CashierSession.getInstance().markActivated();
			CashierSession.getInstance().setBindingCellPhone(fragment.arguments.getString("mobileNo"));
			CashierSession.getInstance().setIdCardNum(fragment.arguments.getString("certNo"));
			CashierSession.getInstance().setUserName(fragment.arguments.getString("cardHolderName"));
			PayNavigator.finishPayment(PayStatus.SUCCESS);
		}
		else if ("0041".equals(result.getResponseCode()) ||
			"0042".equals(result.getResponseCode()) || "0043".equals(result.getResponseCode()) ||
			"0044".equals(result.getResponseCode()) || "0045".equals(result.getResponseCode())) {
			// These codes are shown in a dialog whose confirmation ends the flow.
			Bundle arguments = new Bundle();
			CustomDialog.setLeftButtonText(arguments, StringRes.dialog_title);
			CustomDialog.setContent(arguments, result.getResponseMsg());
			CustomDialog.setLeftClickListener(new RetryDialogListener(this));
			CustomDialog.showDialog(fragment.getFragmentManager(), arguments);
		}
		else {
			ToastUtils.showToast(result.getResponseMsg());
		}
	}
}
