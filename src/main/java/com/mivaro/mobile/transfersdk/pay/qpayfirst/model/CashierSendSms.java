/*
 * Carries the result of sending an SMS code: the code, tip, title and phone strings plus a nested
 * SmsInfo. The values are read through final getters and are filled only when the object is
 * rebuilt from a Parcel.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * 发送短信验证码的结果，实体
 * 
 */
public class CashierSendSms implements Parcelable {

    private String smsCode;

    private String smsTip;

    private String smsTitle;

    private String smsPhone;

    private SmsInfo smsInfo;

    public final String getSmsCode() {
        return smsCode;
    }

    public final String getSmsTip() {
        return smsTip;
    }
    public CashierSendSms() {
    }

    public final String getSmsPhone() {
        return smsPhone;
    }

    public final String getSmsTitle() {
        return smsTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final SmsInfo getSmsInfo() {
        return smsInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is code, phone, title, tip, then smsInfo, which differs from the field
        // order; the Parcel constructor must read in exactly this order.
        dest.writeString(this.smsCode);
        dest.writeString(this.smsPhone);
        dest.writeString(this.smsTitle);
        dest.writeString(this.smsTip);
        dest.writeParcelable(this.smsInfo, flags);
    }

    public CashierSendSms(Parcel in) {
        this.smsCode = in.readString();
        this.smsPhone = in.readString();
        this.smsTitle = in.readString();
        this.smsTip = in.readString();
        // SmsInfo's class loader lets readParcelable find its class; a null smsInfo comes back as
        // null.
        this.smsInfo = in.readParcelable(SmsInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<CashierSendSms> CREATOR = new CashierSendSmsCreator();
}
