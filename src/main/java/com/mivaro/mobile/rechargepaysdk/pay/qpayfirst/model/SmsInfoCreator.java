/*
 * Parcelable factory for SmsInfo: createFromParcel calls SmsInfo's Parcel constructor, and
 * newArray returns an array of the given length with null slots.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

final class SmsInfoCreator implements Parcelable.Creator<SmsInfo> {
    @Override
    public SmsInfo createFromParcel(Parcel source) {
        return new SmsInfo(source);
    }

    @Override
    public SmsInfo[] newArray(int size) {
        return new SmsInfo[size];
    }
}
