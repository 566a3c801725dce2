/*
 * Moves certSmsSessionId, the boolean smsResult and maskPhone across an Android Parcel. The Parcel
 * constructor restores them through readFromParcel.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.scap;

import android.os.Parcel;
import android.os.Parcelable;

public class ScapCheckResponse implements Parcelable {

    private String certSmsSessionId;
    private boolean smsResult;
    private String maskPhone;

    public static final Creator CREATOR = new ScapCheckResponseCreator();

    public ScapCheckResponse() {
        super();
    }

    /**
     * Reads string, int, string in the order writeToParcel writes them. The int in the middle
     * separates the two strings, so dropping it from one side would misalign the rest.
     */
    private void readFromParcel(Parcel parcel) {
        certSmsSessionId = parcel.readString();
        // Only 1 means true. writeToParcel stores true as 1 and false as 0, so a round trip keeps
        // the value.
        smsResult = parcel.readInt() == 1;
        maskPhone = parcel.readString();
    }

    public String getCertSmsSessionId() {
        return certSmsSessionId;
    }

    public String getMaskPhone() {
        return maskPhone;
    }

    public boolean isSmsResult() {
        return smsResult;
    }

    public void setCertSmsSessionId(String certSmsSessionId) {
        this.certSmsSessionId = certSmsSessionId;
    }

    public void setMaskPhone(String maskPhone) {
        this.maskPhone = maskPhone;
    }

    public void setSmsResult(boolean smsResult) {
        this.smsResult = smsResult;
    }
    public ScapCheckResponse(Parcel parcel) {
        readFromParcel(parcel);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(certSmsSessionId);
        dest.writeInt(smsResult ? 1 : 0);
        dest.writeString(maskPhone);
    }
}
