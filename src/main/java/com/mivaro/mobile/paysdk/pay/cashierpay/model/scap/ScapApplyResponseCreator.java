/*
 * Lets Parcel rebuild ScapApplyResponse: createFromParcel delegates to its Parcel constructor, and
 * newArray returns a null-filled array of the requested size.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.scap;

import android.os.Parcel;
import android.os.Parcelable;

final class ScapApplyResponseCreator implements Parcelable.Creator {
    @Override
    public final ScapApplyResponse createFromParcel(Parcel source) {
        return new ScapApplyResponse(source);
    }

    @Override
    public final ScapApplyResponse[] newArray(int size) {
        return new ScapApplyResponse[size];
    }
}
