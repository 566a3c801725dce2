package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator for SmsInfo, used for the nested field in CashierSendSms.
 */
final class SmsInfoCreator implements Parcelable.Creator<SmsInfo> {
    @Override
    public SmsInfo createFromParcel(Parcel paramParcel) {
        return new SmsInfo(paramParcel);
    }

    @Override
    public SmsInfo[] newArray(int paramInt) {
        return new SmsInfo[paramInt];
    }
}
