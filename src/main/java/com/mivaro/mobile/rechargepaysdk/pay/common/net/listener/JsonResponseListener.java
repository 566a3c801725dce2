/*
 * Takes a Volley result that arrives as a CashierBean, turns its decrypted responseData into an
 * instance of the configured bean type with fastjson, attaches that instance to the CashierBean
 * and passes the CashierBean to the callback. Each failure path reports null to the callback
 * instead of throwing: a null bean, a missing responseData or any exception during parsing.
 * Nothing happens when no callback was supplied.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.net.listener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.android.volley.Response;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

final class JsonResponseListener
        implements Response.Listener {

    JsonResponseListener(CashierRequester creator,
                         ResponseCallback callback, Class beanType) {
        this.creator = creator;
        this.callback = callback;
        this.beanType = beanType;

    }

    @Override
    public final void onResponse(Object result) {
        // The cast assumes the request delivers a CashierBean; any other result type ends in a
        // ClassCastException here.
        CashierBean cashierBean = (CashierBean) result;
        if (callback != null) {
            if (cashierBean == null) {
                callback.onResponse(null);
            } else {
                if (cashierBean.getResponseData() != null) {
                    Logger.infoWithTag("volley",
                            "request　observer  :"
                                    + cashierBean.getResponseData().toString());
                    try {
                        // Feature.SupportNonPublicField lets fastjson fill private fields that
                        // have no setter.
                        cashierBean.setAttachedObject(JSON.parseObject(cashierBean.getResponseData()
                                .toString(),beanType, Feature.SupportNonPublicField));
                        //通知其观察者
                        callback.onResponse(cashierBean);
                    } catch (Exception e) {
                        // The try also covers the success call above, so if the callback itself
                        // throws, it is called a second time with null.
                        callback.onResponse(null);
                    }
                } else {
                    callback.onResponse(null);
                }
            }
        }

    }

    final CashierRequester creator;
    final ResponseCallback callback;
    final Class beanType;
}
