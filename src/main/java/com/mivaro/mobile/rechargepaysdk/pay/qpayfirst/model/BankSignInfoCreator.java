/*
 * Parcelable factory for BankSignInfo: createFromParcel delegates to the BankSignInfo Parcel
 * constructor, and newArray returns an array of the requested size with every slot null.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

final class BankSignInfoCreator implements Parcelable.Creator<BankSignInfo> {
    @Override
    public BankSignInfo createFromParcel(Parcel source) {
        return new BankSignInfo(source);
    }

    @Override
    public BankSignInfo[] newArray(int size) {
        return new BankSignInfo[size];
    }
}
