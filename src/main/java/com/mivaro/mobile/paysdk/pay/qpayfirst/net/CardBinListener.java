/*
 * Converts the card-BIN check reply into a CardBinCheck by re-parsing its response data with
 * fastjson, then passes the whole response to the owner's cardBinCallback.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.net;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.qpayfirst.model.CardBinCheck;

final class CardBinListener implements Response.Listener<PayResponse> {

	final QuickPayRequest owner;

	CardBinListener(QuickPayRequest owner) {
		this.owner = owner;
	}

	@Override
	public final void onResponse(PayResponse response) {
		// The callback is read at reply time; if none is set, the reply is dropped without being
		// parsed.
		if (owner.cardBinCallback != null) {
			response.setData(JSON.parseObject(response.getResponseData().toString(), CardBinCheck.class));
			owner.cardBinCallback.onResult(response);
		}
	}
}
