package com.mivaro.mobile.paysdk.pay.virtual_ticket.restitution.manager;

/**
 * Exactly one of the two methods is called for each coupon query response.
 */
public interface RestitutionCallback {

    /**
     * This method is called back to indicate that result has been completed successfully.
     *
     * @param couponAmount the discount amount
     * @param couponName 优惠券名称
     **/
    void onSuccess(String couponAmount,String couponName);

    /**
     * This method is called back to indicate that error has happened.
     **/
    void onError();

}
