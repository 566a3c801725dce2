/*
 * Handles the response to the SMS-code send request for QPayBankSMSFragment. It hides the
 * full-screen tip and stops if the fragment's activity can no longer be used. On code "0000" it
 * starts the resend countdown and registers the SMS observer. It then stores the CashierSendSms
 * result on the fragment and copies the order id and masked phone into the fragment's arguments.
 * Any other code only shows a toast with the server message, when there is one.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CashierSendSms;

final class SendSmsCallback implements ResultCallback {
	final QPayBankSMSFragment fragment;

	SendSmsCallback(QPayBankSMSFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The byte argument only selects this overload; construction is the same as with the
	 * one-argument form.
	 */
	SendSmsCallback(QPayBankSMSFragment fragment, byte unused) {
		this(fragment);
	}

	@Override
	public final void onResult(Object data) {
		PayResponse response = (PayResponse) data;

		// Dismissed before the availability check, so the tip does not stay visible even when the
		// fragment has gone away.
		FullScreenTip.getInstance().dismiss();


		if (ActivityUtils.isActivityUnavailable(fragment.getActivity(), fragment)) {
			return;
		}

		if ("0000".equals(response
				.getResponseCode())) {
			fragment.countDownTimer.start();
			fragment.smsReceiver.registerObserver(fragment.smsListener);
			// SignQuickPayListener later reads smsInfo to get the quick-auth id for activation, so
			// this send must succeed before that path runs.
			fragment.smsInfo = (CashierSendSms) response.getData();
			String maskPhone = fragment.smsInfo.getSmsInfo().getHidePhone();

			if (TextUtils.isEmpty(maskPhone)) {
				ToastUtils.showToast(fragment.getString(PayStringRes.sms_send_success));
			} else {
				ToastUtils.showToast(fragment.getString(PayStringRes.sms_send_success_to,
						maskPhone));
			}
			// The literal string "null" counts as no id, so a serialized null never overwrites
			// payOrderId in the arguments.
			if (!TextUtils.isEmpty(fragment.smsInfo.getPayOrderId()) && !"null"
					.equals(fragment.smsInfo.getPayOrderId())) {
				fragment.arguments.putString("payOrderId", fragment.smsInfo.getPayOrderId());
			}
			if (!TextUtils.isEmpty(maskPhone))
				fragment.arguments.putString("maskPhone", maskPhone);
		} else {
			if (response.getResponseMsg() != null) {
				ToastUtils.showToast(response.getResponseMsg());
			}
		}
	}
}
