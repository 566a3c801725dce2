/*
 * Rebuilds PaymentResponse objects from a Parcel for the CREATOR field by calling the Parcel
 * constructor. It also allocates arrays of the requested size.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

final class PaymentResponseCreator implements Parcelable.Creator {

    @Override
    public final PaymentResponse createFromParcel(Parcel source) {
        return new PaymentResponse(source);
    }

    @Override
    public final PaymentResponse[] newArray(int size) {
        return new PaymentResponse[size];
    }
}
