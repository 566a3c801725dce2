/*
 * Rebuilds BankInfo objects from a Parcel through BankInfo's Parcel constructor, and makes typed
 * arrays of them for Parcel array reads.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

// BankInfo 的 Parcelable 实现

final class BankInfoCreator implements Parcelable.Creator<BankInfo> {
    @Override
    public BankInfo createFromParcel(Parcel source) {
        return new BankInfo(source);
    }

    @Override
    public BankInfo[] newArray(int size) {
        return new BankInfo[size];
    }
}
