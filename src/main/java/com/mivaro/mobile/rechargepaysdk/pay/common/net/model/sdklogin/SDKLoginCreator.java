package com.mivaro.mobile.rechargepaysdk.pay.common.net.model.sdklogin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable.Creator for SDKLogin, rebuilding instances through SDKLogin's Parcel constructor and
 * allocating SDKLogin arrays of the requested size.
 */
final class SDKLoginCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new SDKLogin(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SDKLogin[size];
    }
}
