/*
 * Rebuilds SecurityInfoBean objects from a Parcel through its Parcel constructor and creates
 * arrays of them.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SecurityInfoBeanCreator implements Parcelable.Creator {

    @Override
    public SecurityInfoBean createFromParcel(Parcel source) {
        return new SecurityInfoBean(source);
    }

    @Override
    public SecurityInfoBean[] newArray(int size) {
        return new SecurityInfoBean[size];
    }
}
