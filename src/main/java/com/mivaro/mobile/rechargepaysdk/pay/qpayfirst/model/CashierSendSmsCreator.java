/*
 * Factory installed as CashierSendSms.CREATOR: createFromParcel builds the object through its
 * Parcel constructor, and newArray returns a null-filled array of the requested length.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 绑定支付获取短信（收银台）
 */
final class CashierSendSmsCreator implements Parcelable.Creator<CashierSendSms> {
    @Override
    public CashierSendSms createFromParcel(Parcel source) {
        return new CashierSendSms(source);
    }

    @Override
    public CashierSendSms[] newArray(int size) {
        return new CashierSendSms[size];
    }
}
