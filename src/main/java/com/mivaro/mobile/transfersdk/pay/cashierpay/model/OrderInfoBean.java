/*
 * Holds an order's id, number, status, description and title, and copies them through a Parcel as
 * five strings in declaration order. Only the id, number and status have getters, so the
 * description and title are not readable from outside the class.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfoBean implements Parcelable {

    private String orderId;
    private String orderNumber;
    private String orderStatus;
    private String orderDesc;
    private String orderTitle;

    public OrderInfoBean() {

    }

    /**
     * Reads the five strings in the order writeToParcel writes them, and a null string comes back
     * as null.
     */
    public OrderInfoBean(Parcel in) {
        orderId = in.readString();
        orderNumber = in.readString();
        orderStatus = in.readString();
        orderDesc = in.readString();
        orderTitle = in.readString();
    }

    public final String getOrderId() {
        return orderId;
    }

    public final void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public final void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public final String getOrderNumber() {
        return orderNumber;
    }

    public final String getOrderStatus() {
        return orderStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means adding it at the same position here and in the Parcel constructor.
        dest.writeString(orderId);
        dest.writeString(orderNumber);
        dest.writeString(orderStatus);
        dest.writeString(orderDesc);
        dest.writeString(orderTitle);
    }

    public static final Creator<OrderInfoBean> CREATOR = new OrderInfoBeanCreator();
}
