/*
 * Puts Java-side guards in front of native proxy calls. initMaa records whether native init ran,
 * and setAppBackground forwards only after that. reportNetwork and applyNetType check
 * MaaConfig.proxyLibLoaded instead and turn network and operator strings into native labels and
 * codes.
 */
package com.mivaro.maa.utils;

import com.mivaro.maa.MaaConfig;
import com.mivaro.maa.log.MaaLogger;
import com.mivaro.statistics.tools.NetworkType;
import com.mivaro.statistics.tools.OperatorType;

public final class HookUtils {
    private static String className = HookUtils.class.getSimpleName();
    private static boolean initialized = false;

    public static int startNativeProxy(String configfile) {
        return startProxy(configfile);
    }

    /**
     * Sets the flag before maainit runs, and the flag stays true whatever maainit returns. When
     * enableMaa is false, it clears the flag and returns -1 without calling native code.
     */
    public static int initMaa(boolean enableMaa) {
        int r = -1;
        if (enableMaa) {
            initialized = true;
            r = maainit();
        } else {
            initialized = false;
        }
        return r;
    }

    public static void setAppBackground(int i) {
        if (initialized) {
            setAppBckgroundFlag(i);
        } else {
            MaaLogger.debug(className, "该函数依赖库未进行初始化");
        }
    }

    public static void reportNetwork(String connectType, String ispInfo) {
        if (MaaConfig.proxyLibLoaded) {
            MaaLogger.debug(className, "ispinfo=" + ispInfo);
            // Wi-Fi is checked first, so it reports "WIFI" whatever ispInfo holds. Both strings
            // must be non-null while the flag is set, and an unmatched operator sends nothing.
            if (connectType.equals(NetworkType.NET_WIFI)) {
                netExchange(System.currentTimeMillis(), "WIFI");
            } else if (ispInfo.equals(OperatorType.MOBILE)) {
                netExchange(System.currentTimeMillis(), "CMC");
            } else if (ispInfo.equals(OperatorType.TELECOM)) {
                netExchange(System.currentTimeMillis(), "CTC");
            } else if (ispInfo.equals(OperatorType.UNICOM)) {
                netExchange(System.currentTimeMillis(), "CUC");
            } else if (ispInfo.equals(OperatorType.OTHER)) {
                netExchange(System.currentTimeMillis(), "UNKNOWN");
            }
            MaaLogger.debug(className, "connecttype=" + connectType);
        } else {
            MaaLogger.debug(className, "maa依赖库未进行初始化");
        }
    }

    public static void applyNetType(String netType) {
        if (MaaConfig.proxyLibLoaded) {
            // Codes run from 5 for Wi-Fi down to 1 for unknown or none. Any other string makes no
            // native call.
            if (netType.equals(NetworkType.NET_WIFI)) {
                SetNetType(5);
            } else if (netType.equals(NetworkType.NET_4G)) {
                /*4G*/
                SetNetType(4);
            } else if (netType.equals(NetworkType.NET_3G)) {
                /*3G*/
                SetNetType(3);
            } else if (netType.equals(NetworkType.NET_2G)) {
                /*2G*/
                SetNetType(2);
            } else if (netType.equals(NetworkType.NET_UNKNOWN) || netType.equals(NetworkType.NET_NONE)) {
                SetNetType(1);
            }
        } else {
            MaaLogger.debug(className, "maa依赖库未进行初始化");
        }
    }

    private static native int maainit();

    public static native int snpxActive();

    public static native int startProxy(String path);

    public static native void netExchange(long endTime, String connect);

    private static native void setAppBckgroundFlag(int appBackground);

    public static native void SetNetType(int netType);

    public static native int SetSnpxConfig(String json);
}
