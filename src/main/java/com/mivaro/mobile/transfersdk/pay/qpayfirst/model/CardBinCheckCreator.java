/*
 * Rebuilds CardBinCheck from a Parcel by calling its Parcel constructor, and allocates
 * CardBinCheck arrays of the requested size; it backs CardBinCheck.CREATOR.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst.model;

import android.os.Parcel;
import android.os.Parcelable;

/** 
 * 卡bin查询结果，Parcelable实现
 * 
 */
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
