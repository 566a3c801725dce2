/*
 * Holds whether an SMS was sent and a hidePhone string, and parcels them as an int flag followed
 * by the string. It is read as the last entry of WillPaymentResponse's Parcel.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.willpay;

import android.os.Parcel;
import android.os.Parcelable;

public class WillPaymentSms implements Parcelable {
    private boolean sendSmsStatus;
    private String hidePhone;

    public WillPaymentSms(){
    }

    public String getHidePhone() {
        return hidePhone;
    }

    public boolean isSendSmsStatus() {
        return sendSmsStatus;
    }

    public void setHidePhone(String hidePhone) {
        this.hidePhone = hidePhone;
    }

    public void setSendSmsStatus(boolean sendSmsStatus) {
        this.sendSmsStatus = sendSmsStatus;
    }

    public WillPaymentSms(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new WillPaymentSms(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new WillPaymentSms[size];
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as 1 or 0 because Parcel is used here through int and string
        // writes only.
        dest.writeInt(sendSmsStatus ? 1 : 0);
        dest.writeString(hidePhone);
    }

    private void readFromParcel(Parcel in) {
        // Only 1 reads as true, and the writer emits exactly 1 or 0. The flag must be read before
        // the string.
        sendSmsStatus = in.readInt() == 1;
        hidePhone = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
