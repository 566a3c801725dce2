/*
 * Rebuilds QuotaInfoBean objects from a Parcel through its Parcel constructor and creates arrays
 * of them.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

final class QuotaInfoBeanCreator implements Parcelable.Creator {

    @Override
    public QuotaInfoBean createFromParcel(Parcel source) {
        return new QuotaInfoBean(source);
    }

    @Override
    public QuotaInfoBean[] newArray(int size) {
        return new QuotaInfoBean[size];
    }
}
