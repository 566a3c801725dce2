/*
 * Delivers a successful response to the caller's callback after parsing the raw reply into the
 * requested type. The response is cast to CashierBean. A null bean, a bean without responseData,
 * or data that fastjson cannot parse into responseType each lead to callback.onResponse(null). A
 * successful parse is stored with setExtra and the same bean is passed on. Nothing is delivered
 * when no callback was given.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.android.volley.Response;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

/**
 * Description:默认的请求成功时listener
 */
@SuppressWarnings("unchecked")
final class CashierResponseListener implements Response.Listener {

    final CashierPayRequest owner;
    final ResponseCallback callback;
    final Class responseType;

    CashierResponseListener(CashierPayRequest owner, ResponseCallback callback, Class responseType) {
        this.owner = owner;
        this.callback = callback;
        this.responseType = responseType;
    }

    @Override
    public void onResponse(Object response) {
        CashierBean cashierBean = (CashierBean) response;
        if (callback != null) {
            if (cashierBean == null) {
                callback.onResponse(null);
            } else if (cashierBean.getResponseData() != null) {
                AppLog.logInfoWithTag("volley", "request　observer  :" + cashierBean.getResponseData().toString());
                try {
                    // The text parsed is responseData.toString(), and SupportNonPublicField lets
                    // fastjson fill the non-public fields of responseType.
                    cashierBean.setExtra(JSON.parseObject(cashierBean.getResponseData().toString(), responseType,
                            Feature.SupportNonPublicField));
                    callback.onResponse(cashierBean);
                } catch (Exception e) {
                    callback.onResponse(null);
                }
            } else {
                callback.onResponse(null);
            }
        }
    }
}
