/*
 * Holds two limit values as strings and moves them through a Parcel, writing and reading
 * balanceSumLimit first and singleLimit second.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QuotaInfoBean implements Parcelable {
    /**
     * Package-private, so classes in this package can set these fields directly as well as through
     * the setters. The values are kept as strings without parsing or range checks.
     */
    String balanceSumLimit;
    String singleLimit;

    public QuotaInfoBean() {

    }

    public QuotaInfoBean(Parcel in) {
        readFromParcel(in);
    }

    /**
     * A null string written by writeString reads back as null, so an unset limit survives the
     * round trip unchanged.
     */
    private void readFromParcel(Parcel in) {
        balanceSumLimit = in.readString();
        singleLimit = in.readString();
    }

    public static final Creator<QuotaInfoBean> CREATOR = new Creator<QuotaInfoBean>() {

        @Override
        public QuotaInfoBean createFromParcel(Parcel in) {
            return new QuotaInfoBean(in);
        }

        @Override
        public QuotaInfoBean[] newArray(int size) {
            return new QuotaInfoBean[size];
        }
    };

    public String getBalanceSumLimit() {
        return balanceSumLimit;
    }

    public String getSingleLimit() {
        return singleLimit;
    }

    public void setBalanceSumLimit(String balanceSumLimit) {
        this.balanceSumLimit = balanceSumLimit;
    }

    public void setSingleLimit(String singleLimit) {
        this.singleLimit = singleLimit;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(balanceSumLimit);
        dest.writeString(singleLimit);
    }
}
