package com.mivaro.mobile.transfersdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply data (filled by fastjson through its setters) that pages pass on in a Parcel.
 */
public class SmsInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new SmsInfoCreator();

    private String maskPhone;
    private String paySerialNum;
    private String smsSessionId;

    public SmsInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public SmsInfo(Parcel in) {
        maskPhone = in.readString();
        paySerialNum = in.readString();
        smsSessionId = in.readString();
    }

    public final String getMaskPhone() {
        return maskPhone;
    }

    public final void setMaskPhone(String maskPhone) {
        this.maskPhone = maskPhone;
    }

    public final String getPaySerialNum() {
        return paySerialNum;
    }

    public final void setPaySerialNum(String paySerialNum) {
        this.paySerialNum = paySerialNum;
    }

    public final String getSmsSessionId() {
        return smsSessionId;
    }

    public final void setSmsSessionId(String smsSessionId) {
        this.smsSessionId = smsSessionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(maskPhone);
        dest.writeString(paySerialNum);
        dest.writeString(smsSessionId);
    }
}
