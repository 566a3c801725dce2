/*
 * Success listener for signPay. When a sign-pay listener is set, it copies payOrderId and
 * completeUserInfoSwitch from the response data into a string map, attaches the map to the bean
 * and forwards the bean.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.presenter;

import com.android.volley.Response;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.JsonParamFormatter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户信息开关、支付订单号返回处理.
 */
final class UserInfoSwitchCallback implements Response.Listener {
    final PayCardApi api;

    UserInfoSwitchCallback(final PayCardApi api) {
        this.api = api;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onResponse(final Object bean) {
        CashierBean rspObj = (CashierBean) bean;

        if (this.api.signPayListener != null) {
            JSONObject data = rspObj.getResponseData();
            Map<String, String> result = new HashMap<String, String>();

            // Keys absent from the data are left out of the map rather than mapped to empty
            // values, so readers must handle a missing key.
            if (data.has("payOrderId")) {
                result.put("payOrderId", JsonParamFormatter.optStringValue(data, "payOrderId"));
            }
            if (data.has("completeUserInfoSwitch")) {
                result.put("completeUserInfoSwitch", JsonParamFormatter.optStringValue(data, "completeUserInfoSwitch"));
            }
            rspObj.setAttachedObject(result);
            this.api.signPayListener.onResponse(rspObj);
        }
    }
}
