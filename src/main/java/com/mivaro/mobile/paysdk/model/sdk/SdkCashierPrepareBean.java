/*
 * Wraps a result made of a success flag, an error code, a message and a nested
 * CashierPrepareResponseBean payload, and makes it Parcelable. writeToParcel emits the flag as an
 * int, then the two strings, then the payload with its class name. readFromParcel, reached through
 * CREATOR and the Parcel constructor, reads them back in that order.
 */
package com.mivaro.mobile.paysdk.model.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class SdkCashierPrepareBean implements Parcelable {

    private boolean success;

    private String errorCode;

    private String message;

    /**
     * May be null, for example when never set; writeParcelable records the null and it reads back
     * as null.
     */
    private CashierPrepareResponseBean data;

    public SdkCashierPrepareBean() {
    }

    public SdkCashierPrepareBean(Parcel parcel) {
        readFromParcel(parcel);
    }

    private void readFromParcel(Parcel parcel) {
        // Reads 1 as true and any other int as false, which matches the 1 or 0 that writeToParcel
        // produces.
        success = (parcel.readInt() == 1);
        errorCode = parcel.readString();
        message = parcel.readString();
        // Passing the payload type's class loader lets the Parcel resolve the class name written
        // before the payload's fields.
        data = parcel.readParcelable(CashierPrepareResponseBean.class
                .getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CashierPrepareResponseBean getData() {
        return data;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(CashierPrepareResponseBean data) {
        this.data = data;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(success ? 1 : 0);
        dest.writeString(errorCode);
        dest.writeString(message);
        // flags are handed on to the payload's own writeToParcel.
        dest.writeParcelable(data, flags);
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public SdkCashierPrepareBean[] newArray(int size) {
            return new SdkCashierPrepareBean[size];
        }

        @Override
        public SdkCashierPrepareBean createFromParcel(Parcel in) {
            return new SdkCashierPrepareBean(in);
        }
    };

}
