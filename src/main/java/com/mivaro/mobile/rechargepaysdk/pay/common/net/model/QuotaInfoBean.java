package com.mivaro.mobile.rechargepaysdk.pay.common.net.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Quota of a payment channel.
 */
public class QuotaInfoBean implements Parcelable {
    public static final Parcelable.Creator<QuotaInfoBean> CREATOR = new QuotaInfoBeanCreator();


    public QuotaInfoBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public QuotaInfoBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
