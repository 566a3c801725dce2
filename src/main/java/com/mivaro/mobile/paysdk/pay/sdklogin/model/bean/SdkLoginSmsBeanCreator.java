/*
 * Parcelable creator that rebuilds SdkLoginSmsBean instances from a Parcel and allocates
 * SdkLoginSmsBean arrays of the requested size.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class SdkLoginSmsBeanCreator
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SdkLoginSmsBean(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SdkLoginSmsBean[size];
    }
}
