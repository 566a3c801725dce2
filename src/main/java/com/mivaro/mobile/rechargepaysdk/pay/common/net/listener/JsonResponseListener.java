package com.mivaro.mobile.rechargepaysdk.pay.common.net.listener;

import com.alibaba.fastjson.JSON;
import com.android.volley.z;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger2;

/**
 * Volley response listener: turns a CashierBean's decrypted response data into an object of
 * beanType and hands it to the callback.
 */
final class JsonResponseListener
        implements z {

    JsonResponseListener(CashierRequester creator,
                         ResponseCallback callback, Class beanType) {
        this.creator = creator;
        this.callback = callback;
        this.beanType = beanType;

    }

    @Override
    public final void a(Object o) {
        CashierBean requestParam = (CashierBean) o;
        if (callback != null) {
            if (requestParam == null) {
                callback.onResult(null);
            } else {
                if (requestParam.getResponseData() != null) {
                    Logger2.infoWithTag("volley",
                            "request　observer  :"
                                    + requestParam.getResponseData().toString());
                    // Any parse failure, including a mismatch with beanType, reaches the callback
                    // as a null result instead of propagating.
                    try {
                        requestParam.setAttachedObject(JSON.parseObject(requestParam.getResponseData()
                                .toString(),beanType));
                        //通知其观察者
                        callback.onResult(requestParam);
                    } catch (Exception e) {
                        callback.onResult(null);
                    }
                }
            }
        }

    }

    final CashierRequester creator;
    final ResponseCallback callback;
    final Class beanType;
}
