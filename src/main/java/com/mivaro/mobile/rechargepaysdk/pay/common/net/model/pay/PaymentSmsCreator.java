/*
 * Parcelable.Creator for PaymentSms: createFromParcel hands the Parcel to PaymentSms's Parcel
 * constructor, and newArray returns a PaymentSms array of the requested length.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.net.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

final class PaymentSmsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new PaymentSms(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PaymentSms[size];
    }
}
