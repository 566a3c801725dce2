/*
 * Rebuilds SalesModeBean objects from a Parcel through its Parcel constructor and creates arrays
 * of them.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SalesModeBeanCreator implements Parcelable.Creator {

    @Override
    public SalesModeBean createFromParcel(Parcel source) {
        return new SalesModeBean(source);
    }

    @Override
    public SalesModeBean[] newArray(int size) {
        return new SalesModeBean[size];
    }
}
