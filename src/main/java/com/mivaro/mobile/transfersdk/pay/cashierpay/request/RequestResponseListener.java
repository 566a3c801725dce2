/*
 * Volley success listener that parses the bean's response data into the class chosen by the
 * caller, stores it as the bean's extra and hands the bean to the callback.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.request;

import com.android.volley.Response;
import com.alibaba.fastjson.JSON;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

final class RequestResponseListener implements Response.Listener {
    final ResponseCallback callback;
    final RequestSenderImpl owner;
    final Class responseClass;

    RequestResponseListener(RequestSenderImpl sender, ResponseCallback callback, Class responseClass) {
        this.owner = sender;
        this.callback = callback;
        this.responseClass = responseClass;
    }

    @Override
    public final void onResponse(Object response) {
        // The response is cast directly, so it must be a CashierBean or null.
        CashierBean cashierBean = (CashierBean) response;
        if (this.callback != null) {
            // A null bean, or one whose response data is null, is reported as null.
            if (cashierBean == null) {
                this.callback.onResponse(null);
            } else if (cashierBean.getResponseData() != null) {
                AppLog.logInfoWithTag("volley", "request　observer  :" + cashierBean.getResponseData().toString());
                try {
                    // The string form of responseData is parsed as JSON into responseClass; any
                    // exception thrown inside this try sends null instead of the bean.
                    cashierBean.setExtra(JSON.parseObject(cashierBean.getResponseData().toString(), this.responseClass));
                    this.callback.onResponse(cashierBean);
                } catch (Exception e) {
                    this.callback.onResponse(null);
                }
            } else {
                this.callback.onResponse(null);
            }
        }
    }
}
