/*
 * Parcelable.Creator behind PaymentResponse.CREATOR: it rebuilds instances through the Parcel
 * constructor and allocates PaymentResponse arrays of the requested size.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.net.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

final class PaymentResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new PaymentResponse(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PaymentResponse[size];
    }
}
