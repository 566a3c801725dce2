/*
 * Lets Parcel rebuild ScapCheckResponse: createFromParcel delegates to its Parcel constructor, and
 * newArray returns a null-filled array of the requested size.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.scap;

import android.os.Parcel;
import android.os.Parcelable;

final class ScapCheckResponseCreator implements Parcelable.Creator {
    @Override
    public final ScapCheckResponse createFromParcel(Parcel source) {
        return new ScapCheckResponse(source);
    }

    @Override
    public final ScapCheckResponse[] newArray(int size) {
        return new ScapCheckResponse[size];
    }
}
