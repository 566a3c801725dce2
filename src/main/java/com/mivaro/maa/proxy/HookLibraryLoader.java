/*
 * Runs on ProxyOptimizer's single-thread executor. It extracts and loads two native hook libraries
 * and reports the combined outcome to HookUtils.initMaa.
 */
package com.mivaro.maa.proxy;

import android.content.Context;

import com.mivaro.maa.log.MaaLogger;
import com.mivaro.maa.utils.HookUtils;

final class HookLibraryLoader implements Runnable {
    private final Context context;

    HookLibraryLoader(Context context) {
        this.context = context;
    }

    public final void run() {
        // The non-short-circuit & means the second library is extracted and loaded even when the
        // first fails; success needs both.
        boolean addtivity = ProxyOptimizer.extractLibrary(this.context, "libTKHooklib") & ProxyOptimizer.extractLibrary(this.context, "libonehook");
        if(addtivity) {
            MaaLogger.debug("HttpOptimizer", "Library加载成功");
            HookUtils.initMaa(true);
        } else {
            MaaLogger.debug("HttpOptimizer", "Library加载失败");
            HookUtils.initMaa(false);
        }

    }
}
