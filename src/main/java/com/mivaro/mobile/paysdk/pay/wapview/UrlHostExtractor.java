/*
 * Extracts a URL's host by splitting the string on "/" and dropping any port.
 */
package com.mivaro.mobile.paysdk.pay.wapview;

/**
 * 域名解析工具类
 */
public final class UrlHostExtractor {

    public static String extractHost(String url){
        String[] split = url.split("/");
        String host;
        if (url.contains(":") && split.length > 2) {
            if (split[2].contains(":")) {
                String[] hostAndPort = split[2].split(":");
                split[2] = hostAndPort[0];
            }
            host = split[2];
        } else {
            host = split[0];
        }
        return host;
    }
}
