package com.mivaro.mobile.rechargepaysdk.pay.common.net.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds SecurityInfoBean instances from a parcel.
 */
final class SecurityInfoBeanCreator
  implements Parcelable.Creator
{
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new SecurityInfoBean(paramParcel);
  }
  
  public final Object[] newArray(int paramInt)
  {
    return new SecurityInfoBean[paramInt];
  }
}
