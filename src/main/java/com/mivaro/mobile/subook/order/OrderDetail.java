/*
 * Holds the details of an order, read once from a JSON object: the book, price, balances, payment
 * and exchange options, and order type and info. Most flags and amounts stay as the raw strings
 * from the response. Only the order id, point values, ratio, user count, book id and UnionPay flag
 * are parsed into numbers or a boolean.
 */
package com.mivaro.mobile.subook.order;

import java.io.Serializable;

import org.json.JSONObject;

public final class OrderDetail implements Serializable
{
    
    // - Fields
    private static final long serialVersionUID = 1L;
    private String title;
    private String isSuccess;
    private String balance;
    private String eppStatus;
    private int orderId;
    private String author;
    private String orderPrice;
    private long bookId;
    private String rechargeSupport;
    private int point;
    private boolean unionPaySupport;
    private int pointBalance;
    private int exchangeRatio;
    private String exchangeSupport;
    private String yifenActShown;
    private String yifenActPageLink;
    private int yifenUserCount;
    private String orderType;
    private String orderInfo;
    
    // - Constructor
    public OrderDetail(final JSONObject json)
    {
        // All keys are read with opt getters, so a missing or mistyped value gives 0, false or an
        // empty string, and a partial response still builds an object.
        title = json.optString("title");
        isSuccess = json.optString("isSuccess");
        balance = json.optString("balance");
        eppStatus = json.optString("eppStatus");
        orderId = json.optInt("orderId");
        author = json.optString("author");
        orderPrice = json.optString("orderPrice");
        bookId = json.optLong("bookId");
        // Several fields have a shorter name than their key: here isSupportToRecharge, and below
        // isSupportToUnionPay, isSupportExchange and isShowYifenAct.
        rechargeSupport = json.optString("isSupportToRecharge");
        point = json.optInt("point");
        // optBoolean accepts a JSON true or the string "true" in any case; anything else,
        // including a missing key, gives false.
        unionPaySupport = json.optBoolean("isSupportToUnionPay");
        pointBalance = json.optInt("pointBalance");
        exchangeRatio = json.optInt("exchangeRatio");
        exchangeSupport = json.optString("isSupportExchange");
        yifenActShown = json.optString("isShowYifenAct");
        yifenActPageLink = json.optString("yifenActPageLink");
        yifenUserCount = json.optInt("yifenUserCount");
        orderType = json.optString("orderType");
        orderInfo = json.optString("orderInfo");
    }
    
    // - Getters
    public final String getTitle()
    {
        return title;
    }

    public final int getOrderId()
    {
        return orderId;
    }

    public final String getAuthor()
    {
        return author;
    }

    public final String getOrderPrice()
    {
        return orderPrice;
    }

    public final int getPoint()
    {
        return point;
    }

    public final boolean isUnionPaySupported()
    {
        return unionPaySupport;
    }

    public final int getPointBalance()
    {
        return pointBalance;
    }
    
    public final int getExchangeRatio()
    {
        return exchangeRatio;
    }
    
    public final String getExchangeSupport()
    {
        return exchangeSupport;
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
