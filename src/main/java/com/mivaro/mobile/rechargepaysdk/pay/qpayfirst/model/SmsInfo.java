package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The SMS code sent for a payment: masked phone, session id and pay serial number.
 */
public class SmsInfo implements Parcelable {
    public static final Parcelable.Creator<SmsInfo> CREATOR = new SmsInfoCreator();

    private String maskedPhone;
    private String smsSessionId;
    private String paySerialNum;

    public SmsInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public SmsInfo(Parcel in) {
        this.maskedPhone = in.readString();
        this.smsSessionId = in.readString();
        this.paySerialNum = in.readString();
    }

    public final String getMaskedPhone() {
        return maskedPhone;
    }

    public final String getSmsSessionId() {
        return smsSessionId;
    }

    public final String getPaySerialNum() {
        return paySerialNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(maskedPhone);
        dest.writeString(smsSessionId);
        dest.writeString(paySerialNum);
    }
}
