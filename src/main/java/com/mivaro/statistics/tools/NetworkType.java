/*
 * Holds the network-type labels that ConnBroadcastReceiver compares against and stores; the fields
 * are public and not final.
 */
package com.mivaro.statistics.tools;

public final class NetworkType
{
    public static String NET_NONE = "";
    public static String NET_2G = "2G";

    public static String NET_3G = "3G";
    public static String NET_4G = "4G";
    public static String NET_WIFI = "WIFI";
    public static String NET_UNKNOWN = "UNKNOWN";
}
