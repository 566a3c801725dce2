package com.mivaro.mobile.transfersdk.pay.cashierpay.model.scap;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply data (filled by fastjson through its setters) that pages pass on in a Parcel.
 */
public class ScapActivateResponse implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ScapActivateResponseCreator();

    private String certData;

    public ScapActivateResponse() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public ScapActivateResponse(Parcel in) {
        certData = in.readString();
    }

    public final String getCertData() {
        return certData;
    }

    public final void setCertData(String certData) {
        this.certData = certData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(certData);
    }
}
