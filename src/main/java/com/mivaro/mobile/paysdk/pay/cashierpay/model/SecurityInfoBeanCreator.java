/*
 * Supplies SecurityInfoBean's CREATOR: createFromParcel rebuilds through the
 * SecurityInfoBean(Parcel) constructor, and newArray returns a null-filled array of the requested
 * size.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SecurityInfoBeanCreator implements Parcelable.Creator<SecurityInfoBean>
{

    @Override
    public final SecurityInfoBean createFromParcel(Parcel parcel)
    {
        return new SecurityInfoBean(parcel);
    }

    @Override
    public final SecurityInfoBean[] newArray(int size)
    {
        return new SecurityInfoBean[size];
    }

}
