/*
 * Lets Parcel rebuild CoupondsSalse: createFromParcel passes the source to its Parcel constructor,
 * and newArray returns a null-filled array of the requested size.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.salse;

import android.os.Parcel;
import android.os.Parcelable;

final class CoupondsSalseCreator implements Parcelable.Creator<CoupondsSalse> {
    @Override
    public final CoupondsSalse createFromParcel(Parcel source) {
        return new CoupondsSalse(source);
    }

    @Override
    public final CoupondsSalse[] newArray(int size) {
        return new CoupondsSalse[size];
    }
}
