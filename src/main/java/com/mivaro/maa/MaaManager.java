/*
 * Stores the config JSON and start flag. On the first init with a context, it also loads the hook
 * library and starts a config fetch. refreshConfig fetches again with the stored values and does
 * nothing until init has set appContext and a non-empty JSON string. The JSON string becomes the
 * domain text that MaaConfigThread posts.
 */
package com.mivaro.maa;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.maa.log.MaaLogger;
import com.mivaro.maa.proxy.ProxyOptimizer;

public class MaaManager {
    private static String configJson;
    private static Context appContext;
    private static boolean maaStart;

    public static void refreshConfig() {
        if(appContext != null && !TextUtils.isEmpty(configJson)) {
            // Passes true as the thread's fromStartup flag, so the new config is pushed into an
            // already loaded proxy library instead of only loading one.
            ProxyOptimizer.fetchConfig(maaStart, configJson, appContext, true);
        }
    }

    public static void init(Context context, boolean loggerEnabled, boolean useHook, boolean maaStart, String configJson) {
        // Using the application context stops the static field from holding an Activity.
        context = context.getApplicationContext();
        // These two fields are overwritten on every call, even when the one-time setup below is
        // skipped, so later refreshes use the latest values.
        MaaManager.maaStart = maaStart;
        MaaManager.configJson = configJson;
        // Double-checked lock: only the first caller sets up logging, the hook library and the
        // first fetch.
        if(appContext == null) {
            synchronized(MaaManager.class) {
                if(appContext == null && appContext != context) {
                    appContext = context;
                    MaaLogger.setEnabled(loggerEnabled);
                    if(!TextUtils.isEmpty(configJson)) {
                        ProxyOptimizer.loadHookLibrary(useHook, appContext);
                        ProxyOptimizer.fetchConfig(maaStart, configJson, appContext, false);
                    }

                }
            }
        }

    }
}
