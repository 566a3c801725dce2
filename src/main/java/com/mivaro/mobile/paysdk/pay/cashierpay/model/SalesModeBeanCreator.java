/*
 * Supplies SalesModeBean's CREATOR: createFromParcel hands the parcel to the SalesModeBean(Parcel)
 * constructor, and newArray allocates a null-filled array of the requested size.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SalesModeBeanCreator implements Parcelable.Creator<SalesModeBean>
{

    @Override
    public final SalesModeBean createFromParcel(Parcel parcel)
    {
        return new SalesModeBean(parcel);
    }

    @Override
    public final SalesModeBean[] newArray(int size)
    {
        return new SalesModeBean[size];
    }

}
