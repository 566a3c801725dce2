package com.mivaro.service.ebuy.service.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivaro.service.ebuy.service.location.model.SNAddress;

/**
 * Stand-in for the e-buy SDK's saved receiver (com.mivaro.service.ebuy.service.user.model.SNReceiver),
 * which is not in the tree and no registry serves. It travels in a Bundle as a Parcelable; the
 * parcel carries the one-line address.
 */
public class SNReceiver implements Parcelable {

    private final SNAddress address;

    private final String totalAddress;

    public SNReceiver(SNAddress address, String totalAddress) {
        this.address = address;
        this.totalAddress = totalAddress;
    }

    public SNAddress getAddress() {
        return address;
    }

    /** The whole address as one line. */
    public String getTotalAddress() {
        return totalAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(totalAddress);
    }

    public static final Creator<SNReceiver> CREATOR = new Creator<SNReceiver>() {
        @Override
        public SNReceiver createFromParcel(Parcel source) {
            return new SNReceiver(null, source.readString());
        }

        @Override
        public SNReceiver[] newArray(int size) {
            return new SNReceiver[size];
        }
    };
}
