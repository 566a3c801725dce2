/*
 * Turns the coupon-query reply into a call on the owning request's callback. Response code "0000"
 * yields onSuccess with the discount amount and coupon type, and any other code yields onError. An
 * exception thrown while reading the reply data also ends in onError.
 */
package com.mivaro.mobile.paysdk.pay.virtual_ticket.restitution.manager;

import com.android.volley.Response;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;

/**
 * RestitutionResponseListener.
 */
final class RestitutionResponseListener implements Response.Listener<PayResponse> {

    /** The request this listener belongs to. */
    final RestitutionRequest request;

    /**
     * Instantiates a new restitution response listener.
     *
     * @param request the request
     */
    RestitutionResponseListener(final RestitutionRequest request) {
        this.request = request;
    }

    @Override
    public void onResponse(final PayResponse response) {
        try {
            if ("0000".equals(response.getResponseCode())) {
                String couponAmount = response.getResponseData().getString("discountAmount");
                // The "couponType" field is what gets passed on as the coupon name.
                String couponName = response.getResponseData().getString("couponType");
                request.callback.onSuccess(couponAmount,couponName);
            } else {
                RestitutionCallback callback = request.callback;
                response.getResponseMsg();
                callback.onError();
            }
        } catch (Exception e) {
            request.callback.onError();
        }
    }
}
