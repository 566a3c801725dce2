/*
 * Carries two security flags, isOpenPhonePwd and isReqPaymentPwd, and makes them Parcelable.
 * writeToParcel writes each one as 1 or 0. readFromParcel, reached through CREATOR and the Parcel
 * constructor, reads them back in the same two-int order and treats any non-zero value as true.
 */
package com.mivaro.mobile.paysdk.model.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class SecurityBean implements Parcelable {

    private boolean isOpenPhonePwd;

    private boolean isReqPaymentPwd;

    public SecurityBean() {
    }

    public SecurityBean(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Swapping these two reads would silently exchange the flags, since both are unlabelled ints
     * in the Parcel.
     */
    private void readFromParcel(Parcel parcel) {
        isOpenPhonePwd = (parcel.readInt() != 0);
        isReqPaymentPwd = (parcel.readInt() != 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isIsOpenPhonePwd() {
        return isOpenPhonePwd;
    }

    public boolean isIsReqPaymentPwd() {
        return isReqPaymentPwd;
    }

    public void setIsOpenPhonePwd(boolean isOpenPhonePwd) {
        this.isOpenPhonePwd = isOpenPhonePwd;
    }

    public void setIsReqPaymentPwd(boolean isReqPaymentPwd) {
        this.isReqPaymentPwd = isReqPaymentPwd;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isOpenPhonePwd ? 1 : 0);
        dest.writeInt(isReqPaymentPwd ? 1 : 0);
    }

    /**
     * createFromParcel consumes exactly two ints, so when this object is nested, the enclosing
     * reader's next value follows right after them.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public SecurityBean[] newArray(int size) {
            return new SecurityBean[size];
        }

        @Override
        public SecurityBean createFromParcel(Parcel in) {
            return new SecurityBean(in);
        }
    };

}
