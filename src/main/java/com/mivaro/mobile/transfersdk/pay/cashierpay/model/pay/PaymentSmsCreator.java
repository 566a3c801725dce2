/*
 * Rebuilds PaymentSms objects from a Parcel through its Parcel constructor and creates arrays of
 * them.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

final class PaymentSmsCreator implements Parcelable.Creator {

    @Override
    public PaymentSms createFromParcel(Parcel source) {
        return new PaymentSms(source);
    }

    @Override
    public PaymentSms[] newArray(int size) {
        return new PaymentSms[size];
    }
}
