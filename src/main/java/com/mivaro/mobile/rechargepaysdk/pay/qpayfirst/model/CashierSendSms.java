/*
 * Carries the result of requesting an SMS code for a bound-card payment: a request id, mobile
 * number, tip text, session id, a nested SmsInfo and an authorisation id. Instances are filled
 * from a Parcel and read through getters. writeToParcel and the Parcel constructor share one field
 * sequence, which CashierSendSmsCreator relies on through CREATOR.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 绑定支付获取短信（收银台）
 */
public class CashierSendSms implements Parcelable {
    /**
     * 交易流水号
     */
    private String requestId;
    /**
     * 手机号
     */
    private String mobileNo;
    /**
     * 短信提示语
     */
    private String smsTip;
    /**
     * 请求短信验证码的sessionId
     */
    private String sessionId;
    /**
     * SMS信息
     */
    private SmsInfo smsInfo;
    /**
     * 签约鉴权id
     */
    private String quickAuthId;

    /**
     * Leaves all fields null. The class has no setters, so only the Parcel constructor gives an
     * instance content.
     */
    public CashierSendSms() {
    }

    /**
     * The read order must mirror writeToParcel: four strings, the nested SmsInfo, then quickAuthId.
     */
    public CashierSendSms(Parcel in) {
        this.requestId = in.readString();
        this.mobileNo = in.readString();
        this.smsTip = in.readString();
        this.sessionId = in.readString();
        // SmsInfo's class loader is passed so the nested object can be found when unparcelling. A
        // null smsInfo written by writeParcelable is read back as null.
        this.smsInfo = in.readParcelable(SmsInfo.class.getClassLoader());
        this.quickAuthId = in.readString();
    }

    public final String getRequestId() {
        return requestId;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final String getMobileNo() {
        return mobileNo;
    }

    public final String getSmsTip() {
        return smsTip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final SmsInfo getSmsInfo() {
        return smsInfo;
    }

    public final String getQuickAuthId() {
        return quickAuthId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.requestId);
        dest.writeString(this.mobileNo);
        dest.writeString(this.smsTip);
        dest.writeString(this.sessionId);
        // smsInfo sits between sessionId and quickAuthId in the stream. Moving it here alone would
        // misalign the constructor's reads.
        dest.writeParcelable(this.smsInfo, flags);
        dest.writeString(this.quickAuthId);
    }

    public static final Parcelable.Creator<CashierSendSms> CREATOR = new CashierSendSmsCreator();
}
