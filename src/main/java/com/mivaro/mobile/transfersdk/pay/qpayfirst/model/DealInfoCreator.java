/*
 * Rebuilds DealInfo through its protected Parcel constructor, which this class can call because
 * both are in the same package.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst.model;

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
