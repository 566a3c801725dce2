/*
 * Carries one cashier order's text fields and a list of merchant order ids, and flattens them into
 * an Android Parcel so the bean can travel between components, for example as an Intent extra.
 * writeToParcel and readFromParcel must walk the same layout: seven strings, then a count, then
 * the id array. CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderInfoBean implements Parcelable {
    private String orderType;
    private String supportPayChannel;
    private String payOrderId;
    private String totalFee;
    private String subDesc;
    private String mainTitle;
    /**
     * May be null while held in memory, but after a parcel round trip it is never null, because a
     * null array is written as a count of 0 and read back as an empty array.
     */
    private String[] merchantOrderIds;
    private String overseasProtocol;

    public OrderInfoBean() {
    }

    /**
     * Used by CREATOR, and the Parcel must be positioned at data written by writeToParcel.
     */
    public OrderInfoBean(Parcel in) {
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in) {
        orderType = in.readString();
        supportPayChannel = in.readString();
        payOrderId = in.readString();
        totalFee = in.readString();
        subDesc = in.readString();
        mainTitle = in.readString();
        overseasProtocol = in.readString();
        // The count written before the array sizes the destination, because readStringArray fills
        // an existing array and throws if its length differs from the length stored with the data.
        // Example: three ids are written as 3 followed by the array, and this read allocates
        // String[3] and fills it.
        merchantOrderIds = new String[in.readInt()];
        in.readStringArray(merchantOrderIds);
    }

    public static final Creator<OrderInfoBean> CREATOR = new Creator<OrderInfoBean>() {
        @Override
        public OrderInfoBean createFromParcel(Parcel in) {
            return new OrderInfoBean(in);
        }

        @Override
        public OrderInfoBean[] newArray(int size) {
            return new OrderInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getSupportPayChannel() {
        return supportPayChannel;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public String getSubDesc() {
        return subDesc;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String[] getMerchantOrderIds() {
        return merchantOrderIds;
    }

    public String getOverseasProtocol() {
        return overseasProtocol;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setSupportPayChannel(String supportPayChannel) {
        this.supportPayChannel = supportPayChannel;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setSubDesc(String subDesc) {
        this.subDesc = subDesc;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setMerchantOrderIds(String[] merchantOrderIds) {
        this.merchantOrderIds = merchantOrderIds;
    }

    public void setOverseasProtocol(String overseasProtocol) {
        this.overseasProtocol = overseasProtocol;
    }

    /**
     * The order of these writes is the wire format, and flags is not used. A new field needs its
     * read placed at the same position in readFromParcel, or every later value lands in the wrong
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderType);
        dest.writeString(supportPayChannel);
        dest.writeString(payOrderId);
        dest.writeString(totalFee);
        dest.writeString(subDesc);
        dest.writeString(mainTitle);
        dest.writeString(overseasProtocol);
        // The count is written apart from the array's own length header, so the reader can
        // allocate the array before calling readStringArray.
        if(merchantOrderIds != null) {
            dest.writeInt(merchantOrderIds.length);
        }else {
            dest.writeInt(0);
        }
        // an empty array keeps the written length in step with readStringArray
        dest.writeStringArray(merchantOrderIds != null ? merchantOrderIds : new String[0]);

    }
}
