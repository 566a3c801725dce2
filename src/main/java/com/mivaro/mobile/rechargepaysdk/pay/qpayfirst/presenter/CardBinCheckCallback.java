/*
 * Success listener for the card BIN check. When PayCardApi has a card-check listener, it binds the
 * response data to CardBinCheck, attaches the result to the bean and forwards the bean; with no
 * listener set, the reply is dropped.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.android.volley.Response;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model.CardBinCheck;

final class CardBinCheckCallback implements Response.Listener {
    final PayCardApi api;

    CardBinCheckCallback(final PayCardApi api) {
        this.api = api;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onResponse(final Object bean) {
        CashierBean rspObj = (CashierBean) bean;
        // The field is read when the reply arrives, not when the request was sent.
        if (this.api.cardCheckListener != null) {
            final CardBinCheck cardBinCheck = JSON.parseObject(rspObj.getResponseData()
                    .toString(), CardBinCheck.class, Feature.SupportNonPublicField);
            rspObj.setAttachedObject(cardBinCheck);
            this.api.cardCheckListener.onResponse(rspObj);
        }
    }
}
