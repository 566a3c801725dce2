/*
 * Rebuilds ScapApplyResponse objects from a Parcel through their Parcel constructor and supplies
 * typed ScapApplyResponse arrays for unparceling.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.model.scap;

import android.os.Parcel;
import android.os.Parcelable;

final class ScapApplyResponseCreator implements Parcelable.Creator {
	public final Object createFromParcel(Parcel parcel) {
		return new ScapApplyResponse(parcel);
	}

	public final Object[] newArray(int size) {
		return new ScapApplyResponse[size];
	}
}
