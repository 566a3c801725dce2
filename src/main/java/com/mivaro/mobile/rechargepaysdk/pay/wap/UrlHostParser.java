package com.mivaro.mobile.rechargepaysdk.pay.wap;

public final class UrlHostParser {
    public static String extractHost(String url) {
        String[] hps = url.split("/");
        String value = "";
        if (url.contains(":") && hps.length > 2) {
            if (hps[2].contains(":")) {
                hps[2] = hps[2].split(":")[0];
            }
            value = hps[2];
        } else {
            value = hps[0];
        }
        return value;
    }
}
