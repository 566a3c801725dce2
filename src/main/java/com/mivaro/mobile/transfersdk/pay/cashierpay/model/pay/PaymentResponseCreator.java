/*
 * Rebuilds PaymentResponse objects from a Parcel through its Parcel constructor and creates arrays
 * of them.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

final class PaymentResponseCreator implements Parcelable.Creator{
    @Override
    public PaymentResponse createFromParcel(Parcel source) {
        return new PaymentResponse(source);
    }

    @Override
    public PaymentResponse[] newArray(int size) {
        return new PaymentResponse[size];
    }
}
