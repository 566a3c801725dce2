package com.mivaro.mobile.rechargepaysdk.pay.common.net.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Order of a recharge: ids, type and amount.
 */
public class OrderInfoBean implements Parcelable {
    public static final Parcelable.Creator<OrderInfoBean> CREATOR = new OrderInfoBeanCreator();

    private String payOrderId;
    private String orderId;
    private String orderType;
    private String payType;
    private String orderAmount;
    private String passwordRetrieveParam;

    public OrderInfoBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public OrderInfoBean(Parcel in) {
        this.payOrderId = in.readString();
        this.orderId = in.readString();
        this.orderType = in.readString();
        this.payType = in.readString();
        this.orderAmount = in.readString();
        this.passwordRetrieveParam = in.readString();
    }

    public final String getPayOrderId() {
        return payOrderId;
    }

    public final void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final String getOrderType() {
        return orderType;
    }

    public final String getPayType() {
        return payType;
    }

    public final String getOrderAmount() {
        return orderAmount;
    }

    public final String getPasswordRetrieveParam() {
        return passwordRetrieveParam;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payOrderId);
        dest.writeString(orderId);
        dest.writeString(orderType);
        dest.writeString(payType);
        dest.writeString(orderAmount);
        dest.writeString(passwordRetrieveParam);
    }
}
