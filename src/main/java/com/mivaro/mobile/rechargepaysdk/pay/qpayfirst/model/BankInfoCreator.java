/*
 * Parcelable factory for BankInfo: createFromParcel hands the Parcel to BankInfo's Parcel
 * constructor, and newArray returns an array of the requested size with every slot null.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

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
