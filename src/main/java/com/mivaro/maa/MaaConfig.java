/*
 * Global static settings for the proxy acceleration feature. The config fetch thread and the proxy
 * threads write these fields, and the route planner reads them. Each getter picks between
 * two-entry arrays: index 0 when StatisticsService reports default URL mode and index 1 otherwise.
 * getShrpxCommand also lets an override command or test type 1 change the choice. No field is
 * volatile; only hostToggleMap is locked, by its user in ProxyOptimizer.
 */
package com.mivaro.maa;

import com.mivaro.statistics.tools.StatisticsService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaaConfig {
    private static final String TAG = MaaConfig.class.getSimpleName();
    private static int testType = 0;
    /**
     * ProxyCheckThread loops only while this is true; clearing it ends the loop at its next check.
     */
    public static boolean checkRunning = false;
    /**
     * Maps each host name to a Boolean for SAMPLE mode; checkHostStatus flips the entry on every
     * call, so requests to that host alternate.
     */
    public static HashMap hostToggleMap = new HashMap();
    /**
     * Stays CLOSE until a fetched config sets it: MaaStart false gives CLOSE, MaaStart with
     * MaaTest gives SAMPLE, and MaaStart alone gives OPEN.
     */
    public static MaaMode mode = MaaMode.CLOSE;
    /**
     * Set to true when the server's IsAllMaa is false, which limits optimization to hosts listed
     * in maaDomains.
     */
    public static boolean whitelistOnly = false;
    public static boolean enabled = true;
    public static boolean webViewEnabled = true;
    /**
     * ProxyCheckThread sets this from its health checks, and the route planner considers the local
     * proxy only when it is true.
     */
    public static boolean proxyAvailable = false;
    public static List maaDomains = new ArrayList();
    public static int testReqCnt = 0;
    /**
     * -1 means no native proxy has reported a port. ProxyLibraryLoader stores any nonzero port it
     * gets back, and startCheckThread will not start while this is -1.
     */
    public static int proxyPort = -1;
    /**
     * Values the route planner passes to setMaaFast for sampled hosts: off before the decision, on
     * when the local proxy is chosen.
     */
    public static int maaFastOff = 0;
    public static int maaFastOn = 1;
    public static String[] localHosts = new String[]{"127.0.0.1", "127.0.0.1"};
    public static String[] configUrls = new String[]{"http://192.168.120.101:8080/maa/getconfig.do", "http://fastcfg.corp.example/maa/getconfig.do"};
    private static String overrideCommand;
    public static String[] testShrpxCommands = new String[]{"shrpx -p -b maatest.corptest.example,6666 -n 3 --backend-spdy-window-bits=20 --backend-spdy-connection-window-bits=20 -c 500", "shrpx -p -b maa1.corp.example,6666 -n 3 --backend-spdy-window-bits=20 --backend-spdy-connection-window-bits=20 -c 500"};
    public static String[] shrpxCommands = new String[]{"shrpx -p -b maatest.corptest.example,7777 -n 3  --backend-spdy-no-tls --backend-spdy-window-bits=20 --backend-spdy-connection-window-bits=20 -c 500", "shrpx -p -b maa2.corp.example,7777 -n 3  --backend-spdy-no-tls --backend-spdy-window-bits=20 --backend-spdy-connection-window-bits=20 -c 500"};
    public static String[] healthCheckUrls = new String[]{"http://maatest.corptest.example/healthcheck", "http://maa1.corp.example/healthcheck"};
    public static boolean proxyLibLoaded = false;

    /**
     * The setting "maa.server" (system property, or MAA_SERVER), when given, replaces both config
     * addresses, e.g. http://127.0.0.1:8094.
     */
    public static String getConfigUrl() {
        // The system property wins; when it is unset, the environment value is used as the
        // default, and either may be null.
        String server = System.getProperty("maa.server", System.getenv("MAA_SERVER"));
        // An empty value counts as unset, so the default-URL-mode choice below applies.
        if (server != null && server.length() > 0) {
            return server + "/maa/getconfig.do";
        }
        return StatisticsService.getInstance().isDefaultUrlMode() ? configUrls[0] : configUrls[1];
    }

    public static void setTestType(int testType) {
        MaaConfig.testType = testType;
    }

    public static void setOverrideCommand(String command) {
        overrideCommand = command;
    }

    public static String getLocalHost() {
        return StatisticsService.getInstance().isDefaultUrlMode() ? localHosts[0] : localHosts[1];
    }

    public static String getHealthCheckUrl() {
        return StatisticsService.getInstance().isDefaultUrlMode() ? healthCheckUrls[0] : healthCheckUrls[1];
    }

    public static String getShrpxCommand() {
        // A non-null override replaces the whole command, whatever the test type or URL mode.
        if(overrideCommand != null) {
            return overrideCommand;
        } else {
            String[] commands;
            // Test type 1 selects the alternate command set; any other value, including the
            // initial 0, uses shrpxCommands.
            if(testType == 1) {
                commands = testShrpxCommands;
            } else {
                commands = shrpxCommands;
            }

            // Example: test type 0 in default URL mode gives shrpxCommands[0].
            return StatisticsService.getInstance().isDefaultUrlMode() ? commands[0] : commands[1];
        }
    }
}
