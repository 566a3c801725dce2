/*
 * Carries three strings, paySerialNum, hidePhone and smsSessionId, and passes them through Parcel
 * in that fixed order; CashierSendSms nests one of these in its own parcel via writeParcelable.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SmsInfo implements Parcelable {

    private String paySerialNum;
    private String hidePhone;
    private String smsSessionId;

    public SmsInfo() {
    }

    /**
     * Reads the three strings in the order writeToParcel wrote them; a field written as null comes
     * back as null.
     */
    public SmsInfo(Parcel in) {
        this.paySerialNum = in.readString();
        this.hidePhone = in.readString();
        this.smsSessionId = in.readString();
    }

    public static final Creator<SmsInfo> CREATOR = new Creator<SmsInfo>() {
        @Override
        public SmsInfo createFromParcel(Parcel in) {
            return new SmsInfo(in);
        }

        @Override
        public SmsInfo[] newArray(int size) {
            return new SmsInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The flags argument goes unused since all three values are strings.
        dest.writeString(paySerialNum);
        dest.writeString(hidePhone);
        dest.writeString(smsSessionId);
    }

    public String getPaySerialNum() {
        return paySerialNum;
    }

    public void setPaySerialNum(String paySerialNum) {
        this.paySerialNum = paySerialNum;
    }

    public String getHidePhone() {
        return hidePhone;
    }

    public void setHidePhone(String hidePhone) {
        this.hidePhone = hidePhone;
    }

    public String getSmsSessionId() {
        return smsSessionId;
    }

    public void setSmsSessionId(String smsSessionId) {
        this.smsSessionId = smsSessionId;
    }

}
