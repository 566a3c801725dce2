/*
 * Success listener for sendSms. If PayCardApi has an SMS listener, it binds the response data to
 * CashierSendSms, attaches the result to the bean and forwards the bean; otherwise the reply is
 * ignored.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.android.volley.Response;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model.CashierSendSms;

final class SendSmsCallback implements Response.Listener {
    final PayCardApi api;

    SendSmsCallback(final PayCardApi api) {
        this.api = api;
    }

    @Override
    public final void onResponse(final Object bean) {
        CashierBean rspObj = (CashierBean) bean;

        if (this.api.sendSmsListener != null) {

            // The response data is bound from its JSON text, and fastjson may set non-public
            // fields.
            CashierSendSms sendSms = JSON.parseObject(
                    rspObj.getResponseData().toString(), CashierSendSms.class, Feature.SupportNonPublicField);

            rspObj.setAttachedObject(sendSms);
            this.api.sendSmsListener.onResponse(rspObj);
        }
    }
}
