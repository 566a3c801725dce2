package com.mivaro.mobile.paysdk.pay.sdklogin.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply to the SMS-login code request: the tip naming where the code went.
 */
public class SdkLoginSmsBean implements Parcelable {
    private String smsTip;

    public static final Creator<SdkLoginSmsBean> CREATOR = new SdkLoginSmsBeanCreator();

    public SdkLoginSmsBean() {
    }

    public SdkLoginSmsBean(Parcel parcel) {
        smsTip = parcel.readString();
    }

    public String getSmsTip() {
        return smsTip;
    }

    public void setSmsTip(String smsTip) {
        this.smsTip = smsTip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(smsTip);
    }
}
