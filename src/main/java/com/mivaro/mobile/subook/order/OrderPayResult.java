/*
 * Holds the result of paying for an order, read once from a JSON object. It covers the success and
 * payment status strings, balance, price, paidPointAmount and presentPointAmount, and follow-up
 * links and order info.
 */
package com.mivaro.mobile.subook.order;

import java.io.Serializable;

import org.json.JSONObject;

public final class OrderPayResult implements Serializable
{
    // - Fields
    private static final long serialVersionUID = 1L;
    private String isSuccess;
    private String balance;
    private String eppStatus;
    private int orderId;
    private String orderPrice;
    private int paidPointAmount;
    private int presentPointAmount;
    private boolean unionPaySupport;
    private String yifenActShown;
    private String yifenActPageLink;
    private int yifenUserCount;
    private String orderType;
    private String orderInfo;
    
    // - Constructor
    public OrderPayResult(final JSONObject json)
    {
        // As in OrderDetail, every key uses an opt getter, so a missing key gives 0, false or an
        // empty string. isSuccess stays the raw string and is not turned into a boolean.
        isSuccess = json.optString("isSuccess");
        balance = json.optString("balance");
        eppStatus = json.optString("eppStatus");
        orderId = json.optInt("orderId");
        orderPrice = json.optString("orderPrice");
        paidPointAmount = json.optInt("paidPointAmount");
        presentPointAmount = json.optInt("presentPointAmount");
        // The isSupportToUnionPay key lands in unionPaySupport and is false unless the value reads
        // as true.
        unionPaySupport = json.optBoolean("isSupportToUnionPay");
        yifenActShown = json.optString("isShowYifenAct");
        yifenActPageLink = json.optString("yifenActPageLink");
        yifenUserCount = json.optInt("yifenUserCount");
        orderType = json.optString("orderType");
        orderInfo = json.optString("orderInfo");
    }
    
    // - Getters
    public final int getOrderId()
    {
        return orderId;
    }
    
    public final String getOrderPrice()
    {
        return orderPrice;
    }
    
    public final int getPaidPointAmount()
    {
        return paidPointAmount;
    }
    
    public final boolean isUnionPaySupported()
    {
        return unionPaySupport;
    }
    
    public final String getYifenActPageLink()
    {
        return yifenActPageLink;
    }

    public final String getOrderInfo()
    {
        return orderInfo;
    }
}
