package com.mivaro.mobile.transfersdk.pay.cashierpay.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply data (filled by fastjson through its setters) that pages pass on in a Parcel.
 */
public class PaymentSms implements Parcelable {

    public static final Parcelable.Creator CREATOR = new PaymentSmsCreator();

    private String mobileNumber;
    private String paySerialNum;
    private String smsSessionId;
    private boolean sent;

    public PaymentSms() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public PaymentSms(Parcel in) {
        mobileNumber = in.readString();
        paySerialNum = in.readString();
        smsSessionId = in.readString();
        sent = in.readInt() == 1;
    }

    public final String getMobileNumber() {
        return mobileNumber;
    }

    public final void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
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

    public final boolean isSent() {
        return sent;
    }

    public final void setSent(boolean sent) {
        this.sent = sent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobileNumber);
        dest.writeString(paySerialNum);
        dest.writeString(smsSessionId);
        dest.writeInt(sent ? 1 : 0);
    }
}
