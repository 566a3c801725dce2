/*
 * Backs NewEppSalseInfo.CREATOR: createFromParcel passes the parcel to the protected constructor,
 * reachable from this package, and newArray returns a null-filled array of the requested size.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.ticket;

import android.os.Parcel;
import android.os.Parcelable;

final class NewEppSalseInfoCreator implements Parcelable.Creator<NewEppSalseInfo> {
    @Override
    public final NewEppSalseInfo createFromParcel(Parcel parcel) {
        return new NewEppSalseInfo(parcel);
    }

    @Override
    public final NewEppSalseInfo[] newArray(int size) {
        return new NewEppSalseInfo[size];
    }
}
