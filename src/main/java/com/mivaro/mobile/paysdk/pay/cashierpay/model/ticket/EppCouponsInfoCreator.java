/*
 * Backs EppCouponsInfo.CREATOR: createFromParcel passes the parcel to the protected constructor,
 * reachable from this package, and newArray returns a null-filled array of the given size.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket;

import android.os.Parcel;
import android.os.Parcelable;

final class EppCouponsInfoCreator implements Parcelable.Creator<EppCouponsInfo> {
    @Override
    public final EppCouponsInfo createFromParcel(Parcel parcel) {
        return new EppCouponsInfo(parcel);
    }

    @Override
    public final EppCouponsInfo[] newArray(int size) {
        return new EppCouponsInfo[size];
    }
}
