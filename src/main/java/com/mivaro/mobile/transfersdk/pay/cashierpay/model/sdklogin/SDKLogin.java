package com.mivaro.mobile.transfersdk.pay.cashierpay.model.sdklogin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply data (filled by fastjson through its setters) that pages pass on in a Parcel.
 */
public class SDKLogin implements Parcelable {

    public static final Parcelable.Creator CREATOR = new SdkLoginCreator();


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
