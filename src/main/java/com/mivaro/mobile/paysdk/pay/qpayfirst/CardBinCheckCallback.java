/*
 * Handles the card bin check reply for the add-card screen. The full-screen tip is dismissed
 * before the lifecycle check, so it closes even when a reply for a fragment with no live activity
 * is dropped. Code "0000" opens the sign-card step and "0109" shows the over-limit dialog. Any
 * other code shows its message, if the reply has one.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CardBinCheck;

/**
 * Callback for card bin check
 */
final class CardBinCheckCallback implements ResultCallback {
	final QPayAddCardFragment fragment;

	CardBinCheckCallback(QPayAddCardFragment fragment) {
		this.fragment = fragment;
	}

	CardBinCheckCallback(QPayAddCardFragment fragment, byte b) {
		this(fragment);
	}

	@Override
	public final void onResult(Object result) {
		PayResponse response = (PayResponse) result;
		FullScreenTip.getInstance().dismiss();
		if (ActivityUtils.isActivityUnavailable(this.fragment.getActivity(), this.fragment)) {
			return;
		}

		if (response != null) {
			if ("0000".equals(response.getResponseCode())) {
				CardBinCheck cardBinCheck = (CardBinCheck) response.getData();
				// The card number, the check result and the merchant order ids are added to the
				// fragment's own arguments bundle. That same bundle is handed to
				// QPaySignCardFragment, so both fragments share it.
				this.fragment.arguments.putString("cardNum", this.fragment.getCardNumber());
				this.fragment.arguments.putParcelable("cardBinCheck", cardBinCheck);
				this.fragment.arguments.putStringArray("merchantOrderIds", this.fragment.orderInfo.getMerchantOrderIds());
				QPaySignCardFragment signCardFragment = new QPaySignCardFragment();
				signCardFragment.setArguments(this.fragment.arguments);
				this.fragment.activity.addFragment(signCardFragment, QPaySignCardFragment.simpleName);
			} else if ("0109".equals(response.getResponseCode())) {
				QPayAddCardFragment.showOverLimitDialog(this.fragment);
			} else if (!TextUtils.isEmpty(response.getResponseMsg())) {
				ToastUtils.showToast(response.getResponseMsg());
			}
		}
	}
}
