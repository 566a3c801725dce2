/*
 * Response listener for cancelContract; onResponse ignores the reply, so callers get no notice
 * when the cancel finishes.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.net;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;

final class CancelListener implements Response.Listener<PayResponse> {

	final QuickPayRequest owner;

	CancelListener(QuickPayRequest owner) {
		this.owner = owner;
	}

	@Override
	public final void onResponse(PayResponse response) {
		// 取消签约的结果无需处理
	}
}
