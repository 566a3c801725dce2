/*
 * Supplies SpecialSecurityInfoBean's CREATOR: createFromParcel delegates to the
 * SpecialSecurityInfoBean(Parcel) constructor, which also unparcels the nested SecurityInfoBean,
 * and newArray allocates a null-filled array.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SpecialSecurityInfoBeanCreator implements Parcelable.Creator<SpecialSecurityInfoBean>
{

    @Override
    public final SpecialSecurityInfoBean createFromParcel(Parcel parcel)
    {
        return new SpecialSecurityInfoBean(parcel);
    }

    @Override
    public final SpecialSecurityInfoBean[] newArray(int size)
    {
        return new SpecialSecurityInfoBean[size];
    }
}
