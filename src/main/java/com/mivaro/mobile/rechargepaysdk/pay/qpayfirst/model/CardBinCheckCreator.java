/*
 * Parcelable factory installed as CardBinCheck.CREATOR: createFromParcel calls the CardBinCheck
 * Parcel constructor, and newArray allocates a null-filled array of the given size.
 */
package com.mivaro.mobile.rechargepaysdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CardBinCheckCreator implements Parcelable.Creator<CardBinCheck> {
    @Override
    public CardBinCheck createFromParcel(Parcel source) {
        return new CardBinCheck(source);
    }

    @Override
    public CardBinCheck[] newArray(int size) {
        return new CardBinCheck[size];
    }
}
