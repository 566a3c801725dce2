/*
 * Carries the dn, sn and cerReqId strings across an Android Parcel. The Parcel constructor
 * delegates to readFromParcel, which must consume the strings in the order writeToParcel emits
 * them.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.scap;

import android.os.Parcel;
import android.os.Parcelable;

public class ScapApplyResponse implements Parcelable {
    private String dn;
    private String sn;
    private String cerReqId;

    public static final Parcelable.Creator CREATOR = new ScapApplyResponseCreator();

    public ScapApplyResponse() {
        super();
    }

    /**
     * The order dn, sn, cerReqId matches writeToParcel. Since all three are strings, a mismatch
     * would not fail but would put each value in the wrong field.
     */
    private void readFromParcel(Parcel parcel) {
        dn = parcel.readString();
        sn = parcel.readString();
        cerReqId = parcel.readString();
    }


    public String getCerReqId() {
        return cerReqId;
    }

    public String getDn() {
        return dn;
    }

    public String getSn() {
        return sn;
    }

    public void setCerReqId(String cerReqId) {
        this.cerReqId = cerReqId;
    }

    public void setDn(String dn) {
        this.dn = dn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
    public ScapApplyResponse(Parcel parcel) {
        readFromParcel(parcel);
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dn);
        dest.writeString(sn);
        dest.writeString(cerReqId);
    }
}
