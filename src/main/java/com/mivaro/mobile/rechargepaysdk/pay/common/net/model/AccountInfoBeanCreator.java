package com.mivaro.mobile.rechargepaysdk.pay.common.net.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds AccountInfoBean instances from a parcel.
 */
final class AccountInfoBeanCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new AccountInfoBean(paramParcel);
  }
  
  public final Object[] newArray(int paramInt)
  {
    return new AccountInfoBean[paramInt];
  }
}
