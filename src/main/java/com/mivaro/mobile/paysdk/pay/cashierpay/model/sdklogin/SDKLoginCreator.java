/*
 * Lets Parcel rebuild SDKLogin: createFromParcel delegates to its Parcel constructor, and newArray
 * returns a null-filled array of the requested size.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.sdklogin;

import android.os.Parcel;
import android.os.Parcelable;

final class SDKLoginCreator implements Parcelable.Creator<SDKLogin> {
    @Override
    public final SDKLogin createFromParcel(Parcel source) {
        return new SDKLogin(source);
    }

    @Override
    public final SDKLogin[] newArray(int size) {
        return new SDKLogin[size];
    }
}
