package com.mivaro.mobile.transfersdk.pay.cashierpay.model.scap;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply data (filled by fastjson through its setters) that pages pass on in a Parcel.
 */
public class ScapApplyResponse implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ScapApplyResponseCreator();

    private String certRequestId;
    private String certSerialNumber;

    public ScapApplyResponse() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public ScapApplyResponse(Parcel in) {
        certRequestId = in.readString();
        certSerialNumber = in.readString();
    }

    public final String getCertRequestId() {
        return certRequestId;
    }

    public final void setCertRequestId(String certRequestId) {
        this.certRequestId = certRequestId;
    }

    public final String getCertSerialNumber() {
        return certSerialNumber;
    }

    public final void setCertSerialNumber(String certSerialNumber) {
        this.certSerialNumber = certSerialNumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(certRequestId);
        dest.writeString(certSerialNumber);
    }
}
