/*
 * Lets Parcel rebuild ScapActivateResponse: createFromParcel delegates to its Parcel constructor,
 * and newArray returns a null-filled array of the requested size.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.scap;

import android.os.Parcel;
import android.os.Parcelable;

final class ScapActivateResponseCreator implements Parcelable.Creator {
    @Override
    public final ScapActivateResponse createFromParcel(Parcel source) {
        return new ScapActivateResponse(source);
    }

    @Override
    public final ScapActivateResponse[] newArray(int size) {
        return new ScapActivateResponse[size];
    }
}
