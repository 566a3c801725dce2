/*
 * Receives the quick-pay order response, copies three known fields of its response data into a map
 * set as the bean's extra, and forwards the bean to the request's order callback.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst.request;

import com.android.volley.Response;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.JsonFieldUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 刷卡支付下单监听
 */
final class UserInfoListener implements Response.Listener {

    /**
     * 刷卡支付请求
     */
    final QuickPayRequest request;

    /**
     * 构造方法
     * @param aRequest 刷卡支付请求
     */
    UserInfoListener(final QuickPayRequest aRequest) {
        this.request = aRequest;
    }

    @Override
    public final void onResponse(final Object result) {
        CashierBean cashierBean = (CashierBean) result;
        // The callback is read when the reply arrives; if none is set, the reply is dropped.
        if (this.request.userInfoCallback != null) {
            // 预处理
            JSONObject jsonObject = cashierBean.getResponseData();
            Map<String, Object> map = new HashMap<String, Object>();
            // Only keys present in the response are copied, so an absent field is missing from the
            // map rather than mapped to null; data holding only payOrderId gives a one-entry map.
            if (jsonObject.has("payOrderId")) {
                map.put("payOrderId", JsonFieldUtil.getString(jsonObject, "payOrderId"));
            }
            if (jsonObject.has("completeUserInfoSwitch")) {
                map.put("completeUserInfoSwitch", 
                        JsonFieldUtil.getString(jsonObject, "completeUserInfoSwitch"));
            }
            if (jsonObject.has("salesDesc")) {
                map.put("salesDesc", JsonFieldUtil.getString(jsonObject, "salesDesc"));
            }
            cashierBean.setExtra(map); // 传入map
            this.request.userInfoCallback.onResponse(cashierBean);
        }
    }

}
