/*
 * Rebuilds InstallmentItem objects from a Parcel for the CREATOR field by delegating all field
 * reading to the Parcel constructor. It also allocates typed arrays of the requested size.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay;

import android.os.Parcel;
import android.os.Parcelable;

final class InstallmentItemCreator implements Parcelable.Creator<InstallmentItem> {

    @Override
    public final InstallmentItem createFromParcel(Parcel source) {
        return new InstallmentItem(source);
    }

    @Override
    public final InstallmentItem[] newArray(int size) {
        return new InstallmentItem[size];
    }
}
