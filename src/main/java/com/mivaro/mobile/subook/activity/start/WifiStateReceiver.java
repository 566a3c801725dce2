package com.mivaro.mobile.subook.activity.start;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.StartupManager;
import com.mivaro.mobile.subook.startup.StartupConfig;
import com.mivaro.mobile.subook.utils.DeviceUtils;

/**
 * Registered for "android.net.wifi.STATE_CHANGE" when an update was put off for want of Wi-Fi:
 * once Wi-Fi is up it starts the background download of the update and stops listening.
 */
public final class WifiStateReceiver extends BroadcastReceiver {

    final CheckUpdateActivity activity;
    final StartupManager manager;

    WifiStateReceiver(CheckUpdateActivity activity) {
        this.activity = activity;
        this.manager = null;
    }

    public WifiStateReceiver(StartupManager manager) {
        this.activity = null;
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!DeviceUtils.isWifiNetwork(context)) {
            return;
        }
        SNApplication.getInstance().unregisterReceiver(this);
        if (manager != null) {
            manager.startUpdateService();
        } else {
            Intent service = new Intent(SNApplication.getInstance(), SoftwareUpdateService.class);
            service.putExtra(StartupConfig.class.getSimpleName(), activity.updateInfo);
            service.putExtra("isneedinstall", false);
            SNApplication.getInstance().startService(service);
        }
    }
}
