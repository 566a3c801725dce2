package com.mivaro.mobile.rechargepaysdk.pay.common.net.model.sdklogin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Login state of the cashier session.
 */
public class SDKLogin implements Parcelable {
    public static final Parcelable.Creator<SDKLogin> CREATOR = new SDKLoginCreator();


    public SDKLogin() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public SDKLogin(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
