package com.mivaro.maa.proxy;

import com.mivaro.maa.MaaConfig;
import com.mivaro.maa.log.MaaLogger;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class ProxyCheckThread extends Thread {
    public final void run() {
        int count = 0;

        while(MaaConfig.checkRunning && count < ProxyOptimizer.maxCheckCount) {
            DefaultHttpClient client = null;

            try {
                client = new DefaultHttpClient();
                HttpHost proxy = new HttpHost("127.0.0.1", MaaConfig.proxyPort);
                client.getParams().setParameter("http.route.default-proxy", proxy);
                HttpGet httpGet = new HttpGet(MaaConfig.getHealthCheckUrl());
                HttpResponse response = client.execute(httpGet);
                int statusCode = response.getStatusLine().getStatusCode();
                MaaLogger.debug("HttpOptimizer", "ProxyCheckThread....statuscode:" + statusCode);
                // Only status 200 counts as healthy; any other status is a failure that counts
                // toward the limit.
                switch(statusCode) {
                    case 200:
                        MaaConfig.proxyAvailable = true;
                        break;
                    default:
                        MaaConfig.proxyAvailable = false;
                        ++count;
                }
            } catch (IOException e) {
                MaaLogger.debug("HttpOptimizer", "ProxyCheckThread....IOException e " + e);
                MaaConfig.proxyAvailable = false;
                ++count;
            } finally {
                // The connection manager is shut down after every pass, whether the request worked
                // or failed.
                client.getConnectionManager().shutdown();
            }

            // A success, or a third or later failure, waits 60 s; the first failure retries after
            // 100 ms and the second after 200 ms. Example: with a limit of 5, failures 1 to 5 wait
            // 100 ms, 200 ms, 60 s, 60 s and 60 s, and then the loop condition ends it.
            int interval = 60000;
            if(MaaConfig.proxyAvailable) {
                count = 0;
            } else if(count == 1) {
                interval = 100;
            } else if(count == 2) {
                interval = 200;
            } else {
                interval = 60000;
            }

            try {
                Thread.sleep((long)interval);
            } catch (InterruptedException e) {
                MaaLogger.debug("HttpOptimizer", "ProxyCheckThread--InterruptedException--");
                return;
            }
        }

    }
}
