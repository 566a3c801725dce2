/*
 * Holds a deal's id, title and agreement URL, carried nested inside CardBinCheck's parcel.
 * writeToParcel writes it field by field, and the protected Parcel constructor, which
 * DealInfoCreator reaches through CREATOR, rebuilds it. The two must keep the same three-string
 * order.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 交易信息
 */
public class DealInfo implements Parcelable {
    /**
     * 交易标识
     */
    private String dealId;
    /**
     * 交易标题
     */
    private String dealName;
    /**
     * 协议地址
     */
    private String dealUrl;

    /**
     * Leaves all three strings null. There are no setters, so this instance stays empty.
     */
    public DealInfo() {

    }

    /**
     * Reads dealId, dealName, then dealUrl, the order writeToParcel uses.
     */
    protected DealInfo(Parcel in) {
        this.dealId = in.readString();
        this.dealName = in.readString();
        this.dealUrl = in.readString();
    }

    public final String getDealId() {
        return dealId;
    }

    public final String getDealName() {
        return dealName;
    }

    public final String getDealUrl() {
        return dealUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dealId);
        dest.writeString(this.dealName);
        dest.writeString(this.dealUrl);
    }

    public static final Creator<DealInfo> CREATOR = new DealInfoCreator();
}
