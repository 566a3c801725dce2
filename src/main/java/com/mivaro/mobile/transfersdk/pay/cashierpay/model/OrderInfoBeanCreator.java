/*
 * Rebuilds OrderInfoBean objects from a Parcel through its Parcel constructor and creates arrays
 * of them.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderInfoBeanCreator implements Parcelable.Creator {

    @Override
    public OrderInfoBean createFromParcel(Parcel source) {
        return new OrderInfoBean(source);
    }

    @Override
    public OrderInfoBean[] newArray(int size) {
        return new OrderInfoBean[size];
    }
}
