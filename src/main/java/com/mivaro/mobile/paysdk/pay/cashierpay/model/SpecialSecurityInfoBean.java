/*
 * Pairs a simplePass string with a nested SecurityInfoBean so both are parcelled together. The
 * string is written first, then the nested bean through writeParcelable, which also records its
 * class name; readFromParcel reads them back in the same order.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SpecialSecurityInfoBean implements Parcelable {

    private String simplePass;
    private SecurityInfoBean security;

    public SpecialSecurityInfoBean() {

    }

    public SpecialSecurityInfoBean(Parcel parcel) {
        readFromParcel(parcel);
    }

    /** Restore the object from a Parcel. */
    private void readFromParcel(Parcel in) {
        simplePass = in.readString();
        // The SecurityInfoBean class loader lets the recorded class name resolve to its CREATOR; a
        // null security written by writeParcelable reads back as null.
        security = in.readParcelable(SecurityInfoBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(simplePass);
        dest.writeParcelable(security, i);
    }

    public static final Parcelable.Creator<SpecialSecurityInfoBean> CREATOR = new SpecialSecurityInfoBeanCreator();

    public SecurityInfoBean getSecurity() {
        return security;
    }

    public void setSecurity(SecurityInfoBean security) {
        this.security = security;
    }

    public String getSimplePass() {
        return simplePass;
    }

    public void setSimplePass(String simplePass) {
        this.simplePass = simplePass;
    }
}
