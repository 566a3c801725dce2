/*
 * Creator for BankSignInfo: createFromParcel passes the Parcel to BankSignInfo's Parcel
 * constructor, and newArray allocates typed arrays of the requested size.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst.model;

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
