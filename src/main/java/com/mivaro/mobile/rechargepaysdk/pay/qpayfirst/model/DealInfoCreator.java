/*
 * Factory behind DealInfo.CREATOR. It can call DealInfo's protected Parcel constructor because it
 * sits in the same package, and newArray returns a null-filled array.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DealInfoCreator implements Parcelable.Creator<DealInfo> {
    @Override
    public DealInfo createFromParcel(Parcel source) {
        return new DealInfo(source);
    }

    @Override
    public DealInfo[] newArray(int size) {
        return new DealInfo[size];
    }
}
