/*
 * Handles messages on a Handler to record location results in the service store and to trigger
 * uploads. Code 7 keeps a non-empty location code, code 6 parses a province and city from an
 * ampersand-separated result, and codes 1 to 5 restart the send timer and request a type 1 upload.
 */
package com.mivaro.statistics.tools;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public final class LocationHandler extends Handler
{
	public LocationHandler(StatisticsService service) {
        this.service = service;
    }

	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		if (msg.what == 7)
		{
			String locationCode = (String) msg.obj;
			if (!TextUtils.isEmpty(locationCode))
			{
				this.service.dataStore.setString("locationcode", locationCode);
			}
			StatisticsLog.debug("GET_LOCATION_FAIL");
		}
		else if (msg.what == 6)
		{
			StatisticsLog.debug("GET_LOCATION_SUCCESS");
			String result = (String) msg.obj;
			String locationData[] = result.split("&");
			// Needs exactly three parts: for "a&b&c" the province becomes "b" and the city "c",
			// and any other count leaves the store unchanged.
			if (locationData.length == 3)
			{
				String areacode = locationData[1];
				String servicecode = locationData[2];

				StatisticsLog.debug("province=" + areacode + ", city=" + servicecode);

				if (!TextUtils.isEmpty(servicecode))
				{
					this.service.dataStore.setString("city", servicecode);
				}
				if (!TextUtils.isEmpty(areacode))
				{
					this.service.dataStore.setString("province", areacode);
				}
				this.service.dataStore.setString("locationcode", "200");
			}
		}
		else if (msg.what == 1
				|| msg.what == 2
				|| msg.what == 3
				|| msg.what == 5
				|| msg.what == 4) 
		{
			this.service.startTime = System.currentTimeMillis();
			this.service.sendDataByType(1);
		}
	}

	final StatisticsService service;
}
