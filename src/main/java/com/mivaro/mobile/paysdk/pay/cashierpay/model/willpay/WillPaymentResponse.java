/*
 * Models a will-pay reply: an order id, whether an SMS step is needed and its type, a uuid string,
 * a signature with its sign time, and a nested WillPaymentSms. In the Parcel the id comes first,
 * then needSms as an int, then four strings, and finally the nested SMS bean. readFromParcel
 * mirrors that sequence exactly, so any field added to one method must be added at the same
 * position in the other.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.willpay;

import android.os.Parcel;
import android.os.Parcelable;

public class WillPaymentResponse implements Parcelable {
    private String payOrderId;
    private boolean needSms;
    private String smsType;
    private String uuidStr;
    private String signature;
    private String signTime;
    private WillPaymentSms smsInfo;


    public WillPaymentResponse(){

    }
    public String getSignTime() {
        return signTime;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public String getSignature() {
        return signature;
    }

    public String getSmsType() {
        return smsType;
    }

    public String getUuidStr() {
        return uuidStr;
    }

    public WillPaymentSms getSmsInfo() {
        return smsInfo;
    }

    public boolean isNeedSms() {
        return needSms;
    }

    public void setNeedSms(boolean needSms) {
        this.needSms = needSms;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSmsInfo(WillPaymentSms smsInfo) {
        this.smsInfo = smsInfo;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public void setUuidStr(String uuidStr) {
        this.uuidStr = uuidStr;
    }

    /**
     * This uses the raw Creator type. createFromParcel returns the object built by the Parcel
     * constructor, and newArray returns a typed WillPaymentResponse array.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new WillPaymentResponse(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new WillPaymentResponse[size];
        }
    };

    public WillPaymentResponse(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payOrderId);
        // needSms is written as 1 or 0. readFromParcel treats only 1 as true, which agrees with
        // what this writes.
        dest.writeInt(needSms ? 1 : 0);
        dest.writeString(smsType);
        dest.writeString(uuidStr);
        dest.writeString(signature);
        dest.writeString(signTime);
        // The nested SMS bean is written last, so readFromParcel must read it after all the
        // strings.
        dest.writeParcelable(smsInfo, flags);
    }

    private void readFromParcel(Parcel in) {
        payOrderId = in.readString();
        // Only the exact value 1 gives true here.
        needSms = in.readInt() == 1;
        smsType = in.readString();
        uuidStr = in.readString();
        signature = in.readString();
        signTime = in.readString();
        // The WillPaymentSms class loader lets the Parcel find that class's CREATOR. A null
        // smsInfo written above reads back as null.
        smsInfo = in.readParcelable(WillPaymentSms.class.getClassLoader());
    }
}
