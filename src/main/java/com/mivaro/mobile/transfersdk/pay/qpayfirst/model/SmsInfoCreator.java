/*
 * Creator for SmsInfo: createFromParcel passes the Parcel to SmsInfo's Parcel constructor, and
 * newArray allocates typed arrays of the requested size.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * 短信验证码信息，Parcelable
 * 
 */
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
