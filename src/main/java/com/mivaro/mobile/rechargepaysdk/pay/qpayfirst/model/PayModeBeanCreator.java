package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds PayModeBean through its Parcel constructor in wire order.
 */
final class PayModeBeanCreator implements Parcelable.Creator<PayModeBean> {
    @Override
    public PayModeBean createFromParcel(Parcel paramParcel) {
        return new PayModeBean(paramParcel);
    }

    @Override
    public PayModeBean[] newArray(int paramInt) {
        return new PayModeBean[paramInt];
    }
}
