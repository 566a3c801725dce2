/*
 * Deal details nested in a card BIN result: the deal number and amount, both kept as strings and
 * read through getters.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 卡Bin查询结果-交易信息数据模型
 * 
 */
public class DealInfo implements Parcelable {
    /**
     * 订单号
     */
    private String dealNo;
    /**
     * 交易金额
     */
    private String dealAmount;

    public DealInfo() {
    }

    public final String getDealNo() {
        return dealNo;
    }

    public final String getDealAmount() {
        return dealAmount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // dealNo goes first, then dealAmount. The protected Parcel constructor reads them in the
        // same order, so swapping either line swaps the two values.
        dest.writeString(this.dealNo);
        dest.writeString(this.dealAmount);
    }

    protected DealInfo(Parcel in) {
        this.dealNo = in.readString();
        this.dealAmount = in.readString();
    }

    public static final Parcelable.Creator<DealInfo> CREATOR = new DealInfoCreator();

}
