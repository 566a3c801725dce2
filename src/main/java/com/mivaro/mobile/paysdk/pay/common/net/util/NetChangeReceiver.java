/*
 * Broadcast receiver whose onReceive is empty, so a broadcast delivered to it changes nothing.
 */
package com.mivaro.mobile.paysdk.pay.common.net.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetChangeReceiver extends BroadcastReceiver {

    private static final String logTag = NetChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {
    }
}
