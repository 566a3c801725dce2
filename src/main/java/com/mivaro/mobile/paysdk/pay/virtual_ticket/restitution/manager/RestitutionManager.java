package com.mivaro.mobile.paysdk.pay.virtual_ticket.restitution.manager;

import com.android.volley.Response;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mivaro.mobile.paysdk.pay.common.utils.AppInfoUtils;

/**
 * RestitutionManager
 */
public final class RestitutionManager {

    /**
     * 查询优惠券的请求
     */
    private RestitutionRequest mRestitutionRequest;

    /**
     * 查询优惠券RestitutionRequest
     *
     * @param fragment     fragment
     * @param memberId     会员号
     * @param payOrderId       支付号
     * @param payAmount     支付金额
     * @param bundle  退款页面信息
     * @param errorListener 请求错误回调
     */
    public void queryRestitution(Fragment fragment, String memberId, String payOrderId, String payAmount, Bundle bundle,
                                 Response.ErrorListener errorListener) {
        // A new request is built on every call, so the field only holds the most recent query; its
        // callback captures this fragment and bundle.
        mRestitutionRequest = new RestitutionRequest();
        mRestitutionRequest.setCallback(new RestitutionResultCallback(this, fragment, bundle));
        // The device id is read here rather than passed in, so callers only supply member, order
        // and amount.
        mRestitutionRequest.requestOfflineCoupon(memberId, payOrderId, payAmount, AppInfoUtils.getDeviceId(), errorListener);

    }

}
