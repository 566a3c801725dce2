/*
 * Rebuilds CashierSendSms from a Parcel through its Parcel constructor and allocates typed arrays;
 * CashierSendSms.CREATOR points here so Android can unparcel it.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * 发送手机验证码短信，Parcelable实现
 * 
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
