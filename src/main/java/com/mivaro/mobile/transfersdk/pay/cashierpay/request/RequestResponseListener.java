package com.mivaro.mobile.transfersdk.pay.cashierpay.request;

import com.alibaba.fastjson.JSON;
import com.android.volley.z;
import com.mivaro.mobile.transfersdk.pay.common.net.NetResultListener;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

/**
 * Volley success callback. It parses the response data into responseClass and stores the result as
 * the bean's extra.
 */
final class RequestResponseListener implements z {
    final NetResultListener callback;
    final RequestSenderImpl owner;
    final Class responseClass;

    RequestResponseListener(RequestSenderImpl sender, NetResultListener callback, Class responseClass) {
        this.owner = sender;
        this.callback = callback;
        this.responseClass = responseClass;
    }

    @Override
    public final void a(Object response) {
        CashierBean cashierBean = (CashierBean) response;
        if (this.callback != null) {
            // A null bean is reported as null. A bean whose response data is null produces no
            // callback at all.
            if (cashierBean == null) {
                this.callback.onResult(null);
            } else if (cashierBean.getResponseData() != null) {
                AppLog.logInfoWithTag("volley", "request　observer  :" + cashierBean.getResponseData().toString());
                try {
                    cashierBean.setExtra(JSON.parseObject(cashierBean.getResponseData().toString(), this.responseClass));
                    this.callback.onResult(cashierBean);
                } catch (Exception e) {
                    this.callback.onResult(null);
                }
            }
        }
    }
}
