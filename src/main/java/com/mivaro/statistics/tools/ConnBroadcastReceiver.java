/*
 * Reacts to connectivity and battery broadcasts by writing derived values into fields of the
 * shared StatisticsService. On a connectivity change it refreshes and persists the network type,
 * and it starts a background HookTask thread only when the channel identity differs from the last
 * one seen. On a battery change it stores the charge percent as text and a 0/1 charging flag.
 * Exceptions, including one from a null action, are swallowed.
 */
package com.mivaro.statistics.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.text.TextUtils;

import com.mivaro.maa.log.MaaLogger;
import com.mivaro.maa.utils.HookUtils;

import java.text.DecimalFormat;

public class ConnBroadcastReceiver extends BroadcastReceiver
{
	public ConnBroadcastReceiver(StatisticsService service) {
        this.service = service;
    }

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			String action = intent.getAction();
			if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				
				this.service.networkType = this.service.getNetworkType();
				this.service.dataStore.setString("connectType", this.service.networkType);
				
				String connectType = new String(this.service.networkType);
				HookUtils.applyNetType(connectType);
				String wifiName = NetworkType.NET_NONE;
				if (connectType.equals(NetworkType.NET_WIFI))
				{
					wifiName = this.service.getWifiSsid();
				}
				
				// channelId takes the SSID when one is non-empty, otherwise the connect type;
				// comparing it with channelName below detects a switch of network type or of WiFi
				// SSID.
				this.service.channelId = TextUtils.isEmpty(wifiName) ? connectType : wifiName;
				MaaLogger.debug("HookUtils", "lastValidConnectType =" + this.service.channelName + "  ValidConnectType=" + this.service.channelId);
				if (!TextUtils.isEmpty(this.service.channelId))
				{
					if (!this.service.channelName.equals(this.service.channelId))
					{
						String operatorName = this.service.getProvidersName();
						
						Thread networkExchangeThread = new Thread(new HookTask(this, connectType, operatorName));
				        networkExchangeThread.setName("NetExchange");
				        networkExchangeThread.start();
					}
					
					// Updated after the comparison so the next broadcast compares against this
					// one; an unchanged identity starts no thread.
					this.service.channelName = this.service.channelId;
				}
			}
			else if(action.equals(Intent.ACTION_BATTERY_CHANGED))
			{
				int level = intent.getIntExtra("level", -1);
				int scale = intent.getIntExtra("scale", -1);

				double power = -1;
				if ((level >= 0) && (scale > 0))
				{
					// Example: level 45 and scale 50 give 90, stored as "90.0"; missing extras
					// keep -1 and store "-1.0".
					power = level * 100 / scale;
				}
				DecimalFormat df = new DecimalFormat("0.0");
				this.service.sceneTag = df.format(power);

				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
				if (status == BatteryManager.BATTERY_STATUS_CHARGING)
				{
					this.service.appLaunchCount = 1;
				} else
				{
					this.service.appLaunchCount = 0;
				}
			}
		} catch (Exception ex)
		{
		}
	}

	final StatisticsService service;
}
