/*
 * Order data for the cashier screen, passed as an Android Parcelable: pay order id, total fee,
 * order type, trade order id, supported pay channels, sub description and main title, all as
 * strings. writeToParcel writes the seven strings in a fixed order, and readFromParcel reads them
 * back in that same order. CREATOR rebuilds instances through the Parcel constructor, while the
 * no-arg constructor plus setters builds them directly.
 */
package com.mivaro.mobile.paysdk.model.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 数据层:包裹需要收银台支付的订单信息
 */
public class CashierOrderBean implements Parcelable {
    private String payOrderId;
    private String totalFee;
    private String orderType;
    private String tradeOrderId;
    private String supportPayChannel;
    private String subDesc;
    private String mainTitle;

    public CashierOrderBean() {
    }

    public CashierOrderBean(Parcel in) {
        readFromParcel(in);
    }

    /**
     * The read order must match writeToParcel field for field. Adding or moving a field in one but
     * not the other shifts every later value; for example, totalFee would then receive the
     * orderType string.
     */
    private void readFromParcel(Parcel in) {
        payOrderId = in.readString();
        totalFee = in.readString();
        orderType = in.readString();
        tradeOrderId = in.readString();
        supportPayChannel = in.readString();
        subDesc = in.readString();
        mainTitle = in.readString();
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public String getSubDesc() {
        return subDesc;
    }

    public String getSupportPayChannel() {
        return supportPayChannel;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getTradeOrderId() {
        return tradeOrderId;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setSubDesc(String subDesc) {
        this.subDesc = subDesc;
    }

    public void setSupportPayChannel(String supportPayChannel) {
        this.supportPayChannel = supportPayChannel;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setTradeOrderId(String tradeOrderId) {
        this.tradeOrderId = tradeOrderId;
    }

    @Override
    public void writeToParcel(final Parcel out, int flags) {
        out.writeString(payOrderId);
        out.writeString(totalFee);
        out.writeString(orderType);
        out.writeString(tradeOrderId);
        out.writeString(supportPayChannel);
        out.writeString(subDesc);
        out.writeString(mainTitle);
    }

    /**
     * Android finds this public static field by the name CREATOR when unparcelling, so the name
     * must stay as it is.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public CashierOrderBean createFromParcel(Parcel in) {
            return new CashierOrderBean(in);
        }

        @Override
        public CashierOrderBean[] newArray(int size) {
            return new CashierOrderBean[size];
        }
    };
}
