/*
 * Handles the reply to the SMS send request on the sign-card screen. After dismissing the
 * full-screen tip, it drops a null reply or one for a fragment whose activity is gone. For any
 * code other than "0000" it toasts the reply's message. On success it toasts where the code was
 * sent and stores the order id, masked phone, SMS data, amount and bank-phone flag in the shared
 * arguments bundle. It then opens QPayBankSMSFragment with that bundle.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CashierSendSms;

final class SmsSendCallback implements ResultCallback {
	final QPaySignCardFragment fragment;

	SmsSendCallback(QPaySignCardFragment qPaySignCardFragment) {
		this.fragment = qPaySignCardFragment;
	}

	SmsSendCallback(QPaySignCardFragment qPaySignCardFragment, byte b) {
		this(qPaySignCardFragment);
	}

	@Override // com.mivaro.mobile.paysdk.pay.common.net.ResultCallback
	public final void onResult(Object result) {
		PayResponse payResponse = (PayResponse) result;
		FullScreenTip.getInstance().dismiss();
		if (ActivityUtils.isActivityUnavailable(this.fragment.getActivity(), this.fragment) || payResponse == null) {
			return;
		}
		if (!"0000".equals(payResponse.getResponseCode())) {
			if (TextUtils.isEmpty(payResponse.getResponseMsg())) {
				return;
			} else {
				ToastUtils.showToast(payResponse.getResponseMsg());
			}
		} else {
            CashierSendSms cashierSendSms = (CashierSendSms) payResponse.getData();
			String maskPhone = cashierSendSms.getSmsInfo().getHidePhone();
			// With no masked phone the generic sent tip is shown; otherwise the phone is formatted
			// into the tip string.
			if (TextUtils.isEmpty(maskPhone)) {
				ToastUtils.showToast(this.fragment.getString(PayStringRes.sms_sent_tip));
			} else {
				ToastUtils.showToast(this.fragment.getString(PayStringRes.sms_sent_to_phone_tip, maskPhone));
			}
			// The order id is stored only when it is non-empty and not the literal text "null", so
			// such a value never overwrites an earlier payOrderId in the bundle.
			if (!TextUtils.isEmpty(cashierSendSms.getPayOrderId()) && !"null".equals(cashierSendSms.getPayOrderId())) {
				this.fragment.arguments.putString("payOrderId", cashierSendSms.getPayOrderId());
			}
			if (!TextUtils.isEmpty(maskPhone)) {
				this.fragment.arguments.putString("maskPhone", maskPhone);
			}
			this.fragment.arguments.putParcelable("cashierSms", cashierSendSms);
			this.fragment.arguments.putLong("payMoney", this.fragment.payAmount);
			// isNeedBankPhone is true whenever the sign-card fragment holds cellPhoneInfo, and
			// false otherwise.
			if (this.fragment.cellPhoneInfo != null) {
				this.fragment.arguments.putBoolean("isNeedBankPhone", true);
			} else {
				this.fragment.arguments.putBoolean("isNeedBankPhone", false);
			}
			QPayBankSMSFragment smsFragment = new QPayBankSMSFragment();
			smsFragment.setArguments(this.fragment.arguments);
			this.fragment.activity.addFragment(smsFragment, QPayBankSMSFragment.TAG);
		}
	}
}
