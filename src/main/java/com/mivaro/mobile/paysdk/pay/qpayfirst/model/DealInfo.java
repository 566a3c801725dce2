/*
 * Holds an agreement's URL and name and passes both through Parcel, writing dealURL before
 * dealName and reading them back in that order.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 营销活动协议 Entity
 */
public class DealInfo implements Parcelable {

    private String dealURL;
    private String dealName;

    public DealInfo() {
    }

    /**
     * Protected, so code outside the package rebuilds instances through CREATOR; CardBinCheck
     * restores its dealInfo that way via readParcelable.
     */
    protected DealInfo(Parcel in) {
        this.dealURL = in.readString();
        this.dealName = in.readString();
    }

    public static final Creator<DealInfo> CREATOR = new Creator<DealInfo>() {
        @Override
        public DealInfo createFromParcel(Parcel in) {
            return new DealInfo(in);
        }

        @Override
        public DealInfo[] newArray(int size) {
            return new DealInfo[size];
        }
    };

    public String getDealName() {
        return dealName;
    }

    public void setDealName(String dealName) {
        this.dealName = dealName;
    }

    public String getDealURL() {
        return dealURL;
    }

    public void setDealURL(String dealURL) {
        this.dealURL = dealURL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: URL first, then name.
        dest.writeString(this.dealURL);
        dest.writeString(this.dealName);
    }
}
