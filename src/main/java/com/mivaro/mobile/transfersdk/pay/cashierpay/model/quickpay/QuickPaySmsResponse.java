package com.mivaro.mobile.transfersdk.pay.cashierpay.model.quickpay;

import android.os.Parcel;
import android.os.Parcelable;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.model.SmsInfo;

/**
 * Reply data (filled by fastjson through its setters) that pages pass on in a Parcel.
 */
public class QuickPaySmsResponse implements Parcelable {

    private String payOrderId;
    private QuickPaySmsResponse quickPayInfo;
    private String quickPayScene;
    private SmsInfo smsInfo;
    private String smsType;
    private String mobile;

    public static final Parcelable.Creator<QuickPaySmsResponse> CREATOR = new Parcelable.Creator<QuickPaySmsResponse>() {
        @Override
        public QuickPaySmsResponse createFromParcel(Parcel in) {
            return new QuickPaySmsResponse(in);
        }

        @Override
        public QuickPaySmsResponse[] newArray(int size) {
            return new QuickPaySmsResponse[size];
        }
    };

    public QuickPaySmsResponse() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public QuickPaySmsResponse(Parcel in) {
        payOrderId = in.readString();
        quickPayInfo = in.readParcelable(QuickPaySmsResponse.class.getClassLoader());
        quickPayScene = in.readString();
        smsInfo = in.readParcelable(SmsInfo.class.getClassLoader());
        smsType = in.readString();
        mobile = in.readString();
    }

    public final String getPayOrderId() {
        return payOrderId;
    }

    public final void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public final QuickPaySmsResponse getQuickPayInfo() {
        return quickPayInfo;
    }

    public final void setQuickPayInfo(QuickPaySmsResponse quickPayInfo) {
        this.quickPayInfo = quickPayInfo;
    }

    public final String getQuickPayScene() {
        return quickPayScene;
    }

    public final void setQuickPayScene(String quickPayScene) {
        this.quickPayScene = quickPayScene;
    }

    public final SmsInfo getSmsInfo() {
        return smsInfo;
    }

    public final void setSmsInfo(SmsInfo smsInfo) {
        this.smsInfo = smsInfo;
    }

    public final String getSmsType() {
        return smsType;
    }

    public final void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public final String getMobile() {
        return mobile;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payOrderId);
        dest.writeParcelable(quickPayInfo, flags);
        dest.writeString(quickPayScene);
        dest.writeParcelable(smsInfo, flags);
        dest.writeString(smsType);
        dest.writeString(mobile);
    }
}
