/*
 * Backs EppSalseInfo.CREATOR: createFromParcel passes the parcel to the protected constructor,
 * reachable from this package, and newArray returns a null-filled array of the given size.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket;

import android.os.Parcel;
import android.os.Parcelable;

final class EppSalseInfoCreator implements Parcelable.Creator<EppSalseInfo> {
    @Override
    public final EppSalseInfo createFromParcel(Parcel parcel) {
        return new EppSalseInfo(parcel);
    }

    @Override
    public final EppSalseInfo[] newArray(int size) {
        return new EppSalseInfo[size];
    }
}
