/*
 * Holds the SMS details attached to a payment: a send-status flag, the SMS session id, a masked
 * phone number and a payment serial number. It is Parcelable and is nested inside PaymentResponse
 * as smsInfo. writeToParcel and readFromParcel handle the four fields in the same fixed order.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Desc 付款时短信响应
 */
public class PaymentSms implements Parcelable {

    /**
     * 短信发送状态
     */
    private boolean sendSmsStatus;
    /**
     * 短信会话编号
     */
    private String smsSessionId;
    /**
     * 隐藏的手机号码
     */
    private String hidePhone;
    /**
     * 支付流水号
     */
    private String paySerialNum;

    public boolean isSendSmsStatus() {
        return sendSmsStatus;
    }

    public String getSmsSessionId() {
        return smsSessionId;
    }


    public String getHidePhone() {
        return hidePhone;
    }


    public String getPaySerialNum() {
        return paySerialNum;
    }


    public void setSendSmsStatus(boolean sendSmsStatus) {
        this.sendSmsStatus = sendSmsStatus;
    }

    public void setSmsSessionId(String smsSessionId) {
        this.smsSessionId = smsSessionId;
    }

    public void setHidePhone(String hidePhone) {
        this.hidePhone = hidePhone;
    }

    public void setPaySerialNum(String paySerialNum) {
        this.paySerialNum = paySerialNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as int 1 or 0, and readFromParcel turns only 1 back into true.
        dest.writeInt(sendSmsStatus ? 1 : 0);
        dest.writeString(smsSessionId);
        dest.writeString(hidePhone);
        dest.writeString(paySerialNum);
    }

    public PaymentSms(Parcel in) {
        readFromParcel(in);
    }

    public PaymentSms() {

    }

    /**
     * Reads in the order that writeToParcel wrote: the flag first, then the three strings.
     */
    private void readFromParcel(Parcel in) {
        sendSmsStatus = in.readInt() == 1;
        smsSessionId = in.readString();
        hidePhone = in.readString();
        paySerialNum = in.readString();
    }

    /**
     * Found by Android under the name CREATOR, including when PaymentResponse reads its nested
     * smsInfo.
     */
    public static final Parcelable.Creator CREATOR = new PaymentSmsCreator();
}
