/*
 * Carries a single pwdType string across an Android Parcel. The Parcel constructor restores it
 * through readFromParcel, and CREATOR builds instances from a Parcel.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.sdklogin;

import android.os.Parcel;
import android.os.Parcelable;

public class SDKLogin implements Parcelable {
    private String pwdType;

    public static final Creator<SDKLogin> CREATOR = new SDKLoginCreator();

    public SDKLogin() {
    }

    public SDKLogin(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Consumes one string, the only value writeToParcel writes.
     */
    private void readFromParcel(Parcel parcel) {
        pwdType = parcel.readString();
    }

    public String getPwdType() {
        return pwdType;
    }

    public void setPwdType(String pwdType) {
        this.pwdType = pwdType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pwdType);
    }
}
