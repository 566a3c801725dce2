/*
 * Factory behind PayModeBean.CREATOR: createFromParcel delegates to PayModeBean's Parcel
 * constructor, and newArray allocates a null-filled array of the requested size.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PayModeBeanCreator implements Parcelable.Creator<PayModeBean> {
    @Override
    public PayModeBean createFromParcel(Parcel source) {
        return new PayModeBean(source);
    }

    @Override
    public PayModeBean[] newArray(int size) {
        return new PayModeBean[size];
    }
}
