/*
 * Parcelable creator for SDKLogin: createFromParcel calls the SDKLogin Parcel constructor, and
 * newArray returns a null-filled SDKLogin array of that length.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.model.sdklogin;

import android.os.Parcel;
import android.os.Parcelable;

final class SdkLoginCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		return new SDKLogin(parcel);
	}

	@Override
	public final Object[] newArray(int size) {
		return new SDKLogin[size];
	}
}
