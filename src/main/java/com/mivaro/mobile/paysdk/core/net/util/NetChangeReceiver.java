/*
 * Keeps the shared HTTP client's proxy in step with the device network. On each
 * connectivity-change broadcast it looks up the current proxy host and either sets that host as
 * the client's default proxy or removes the proxy, so later requests on that client take the new
 * route.
 */
package com.mivaro.mobile.paysdk.core.net.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.HttpClientHolder;
import com.mivaro.mobile.paysdk.util.ProxyUtil;
import com.mivaro.mobile.paysdk.util.log.Logger;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public class NetChangeReceiver extends BroadcastReceiver {

    private static final String TAG = NetChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            Logger.debug(TAG, "CONNECTIVITY_CHANGE");
            DefaultHttpClient defaultHttpClient = HttpClientHolder.getHttpClient();
            HttpParams params = defaultHttpClient.getParams();
            // Route through the current proxy, or clear it when there is none
            String name = ProxyUtil.getProxyHost(HttpClientHolder.getContext());
            if (!TextUtils.isEmpty(name)) {
                // Only the host name comes from ProxyUtil; the port is always 80.
                HttpHost httpHost = new HttpHost(name, 80);
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);
            } else {
                params.setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
            }

            defaultHttpClient.setParams(params);
        }
    }


}
