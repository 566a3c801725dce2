/*
 * Runs on ProxyOptimizer's single-thread executor. It loads the native local proxy library, marks
 * it loaded, hands it the stored config, starts the native proxy with the chosen command and
 * records the port it returns.
 */
package com.mivaro.maa.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.maa.MaaConfig;
import com.mivaro.maa.log.MaaLogger;
import com.mivaro.maa.utils.HookUtils;
import com.mivaro.statistics.tools.StatisticsService;

final class ProxyLibraryLoader implements Runnable {
    private final Context context;

    ProxyLibraryLoader(Context context) {
        this.context = context;
    }

    public final void run() {
        if(ProxyOptimizer.extractLibrary(this.context, "liblocalproxy")) {
            MaaConfig.proxyLibLoaded = true;
            MaaLogger.debug("HttpOptimizer", "ProxyLibrary加载成功");
            // The config is pushed before the proxy starts and is skipped when no config has been
            // fetched yet.
            if(!TextUtils.isEmpty(ProxyOptimizer.configJson)) {
                HookUtils.SetSnpxConfig(ProxyOptimizer.configJson);
            }

            int port = HookUtils.startNativeProxy(MaaConfig.getShrpxCommand());
            HookUtils.snpxActive();
            HookUtils.applyNetType(StatisticsService.getInstance().networkType);
            // A zero return leaves proxyPort unchanged, normally -1, which keeps startCheckThread
            // from starting health checks.
            if(port != 0) {
                MaaConfig.proxyPort = port;
            }
        }

    }
}
