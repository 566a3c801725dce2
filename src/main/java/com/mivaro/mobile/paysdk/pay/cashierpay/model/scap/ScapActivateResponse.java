/*
 * Wraps a single signCertPem string so it can be written to and read back from an Android Parcel.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.scap;

import android.os.Parcel;
import android.os.Parcelable;

public class ScapActivateResponse implements Parcelable {
    private String signCertPem;

    public static final Parcelable.Creator CREATOR = new ScapActivateResponseCreator();

    public ScapActivateResponse() {
        super();
    }

    private void readFromParcel(Parcel parcel) {
        signCertPem = parcel.readString();
    }

    public String getSignCertPem() {
        return signCertPem;
    }

    public void setSignCertPem(String signCertPem) {
        this.signCertPem = signCertPem;
    }
    /**
     * Restores signCertPem through readFromParcel, whose single read matches the single write in
     * writeToParcel.
     */
    public ScapActivateResponse(Parcel parcel) {
        readFromParcel(parcel);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(signCertPem);
    }
}
