package com.mivaro.mobile.transfersdk.pay.cashierpay.model.scap;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply data (filled by fastjson through its setters) that pages pass on in a Parcel.
 */
public class ScapCheckResponse implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ScapCheckResponseCreator();

    private String certSmsSessionId;
    private String mobileNumber;
    private boolean smsSent;

    public ScapCheckResponse() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public ScapCheckResponse(Parcel in) {
        certSmsSessionId = in.readString();
        mobileNumber = in.readString();
        smsSent = in.readInt() == 1;
    }

    public final String getCertSmsSessionId() {
        return certSmsSessionId;
    }

    public final void setCertSmsSessionId(String certSmsSessionId) {
        this.certSmsSessionId = certSmsSessionId;
    }

    public final String getMobileNumber() {
        return mobileNumber;
    }

    public final void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public final boolean isSmsSent() {
        return smsSent;
    }

    public final void setSmsSent(boolean smsSent) {
        this.smsSent = smsSent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(certSmsSessionId);
        dest.writeString(mobileNumber);
        dest.writeInt(smsSent ? 1 : 0);
    }
}
