/*
 * Holds the reply to an SMS send request for quick payment: four identifier strings plus a nested
 * SmsInfo. writeToParcel writes the strings and then the SmsInfo, and the Parcel constructor,
 * called by CREATOR, hands off to readFromParcel, which reads them back in that order.
 */
package com.mivaro.mobile.paysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 短信上送 返回Entity
 */
public class CashierSendSms implements Parcelable {

    private String payOrderId;
    private String smsType;
    private String quickAuthId;
    private String quickPayScene;
    private SmsInfo smsInfo;

    public CashierSendSms() {

    }

    /**
     * Expects a parcel positioned at the start of data written by writeToParcel of this class.
     */
    public CashierSendSms(Parcel parcel){
        this.readFromParcel(parcel);

    }

    private void readFromParcel(Parcel parcel) {
        this.payOrderId = parcel.readString();
        this.smsType = parcel.readString();
        this.quickAuthId = parcel.readString();
        this.quickPayScene = parcel.readString();
        // SmsInfo's class loader lets readParcelable resolve the class name stored by
        // writeParcelable; a null smsInfo written out is restored as null.
        this.smsInfo = parcel.readParcelable(SmsInfo.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.payOrderId);
        dest.writeString(this.smsType);
        dest.writeString(this.quickAuthId);
        dest.writeString(this.quickPayScene);
        // Written last, after the four strings; the flags are passed through to
        // SmsInfo.writeToParcel, which writes its own three strings.
        dest.writeParcelable(this.smsInfo, flags);
    }

    public static final Creator<CashierSendSms> CREATOR = new Creator<CashierSendSms>() {
        @Override
        public CashierSendSms createFromParcel(Parcel in) {
            return new CashierSendSms(in);
        }

        @Override
        public CashierSendSms[] newArray(int size) {
            return new CashierSendSms[size];
        }
    };

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getSmsType() {
        return smsType;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public String getQuickAuthId() {
        return quickAuthId;
    }

    public void setQuickAuthId(String quickAuthId) {
        this.quickAuthId = quickAuthId;
    }

    public String getQuickPayScene() {
        return quickPayScene;
    }

    public void setQuickPayScene(String quickPayScene) {
        this.quickPayScene = quickPayScene;
    }

    public SmsInfo getSmsInfo() {
        return smsInfo;
    }

    public void setSmsInfo(SmsInfo smsInfo) {
        this.smsInfo = smsInfo;
    }
}
