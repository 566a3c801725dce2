/*
 * Receives broadcasts and compares each intent's action with the connectivity-change action,
 * taking no further step for either outcome.
 */
package com.mivaro.mobile.transfersdk.pay.common.net.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetChangeReceiver
  extends BroadcastReceiver
{
  private static final String tag = NetChangeReceiver.class.getSimpleName();
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {}
  }
}
