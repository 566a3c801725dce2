/*
 * Rebuilds PaymentSms objects from a Parcel for the CREATOR field through the Parcel constructor.
 * It also allocates arrays of the requested size.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

final class PaymentSmsCreator implements Parcelable.Creator {

    @Override
    public final PaymentSms createFromParcel(Parcel source) {
        return new PaymentSms(source);
    }

    @Override
    public final PaymentSms[] newArray(int size) {
        return new PaymentSms[size];
    }
}
