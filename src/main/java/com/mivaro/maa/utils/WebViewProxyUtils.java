package com.mivaro.maa.utils;

import android.net.Uri;
import android.webkit.WebView;

import com.mivaro.maa.MaaConfig;
import com.mivaro.maa.log.MaaLogger;
import com.mivaro.maa.proxy.ProxyOptimizer;

/**
 * WebView走本地加速代理：页面域名需要优化、代理可用且不是https时，把http代理指向本地代理
 */
public final class WebViewProxyUtils {

    private static final String TAG = WebViewProxyUtils.class.getSimpleName();

    /**
     * @return 该URL是否走本地代理
     */
    public static boolean applyProxy(WebView webView, String url) {
        return applyProxy(url);
    }

    static boolean applyProxy(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null || "https".equals(uri.getScheme()) || !MaaConfig.proxyAvailable
                || !ProxyOptimizer.shouldOptimize(host)) {
            if (MaaConfig.getLocalHost().equals(System.getProperty("http.proxyHost"))
                    && String.valueOf(MaaConfig.proxyPort).equals(System.getProperty("http.proxyPort"))) {
                System.clearProperty("http.proxyHost");
                System.clearProperty("http.proxyPort");
            }
            return false;
        }
        System.setProperty("http.proxyHost", MaaConfig.getLocalHost());
        System.setProperty("http.proxyPort", String.valueOf(MaaConfig.proxyPort));
        MaaLogger.debug(TAG, "webview proxy " + MaaConfig.getLocalHost() + ":" + MaaConfig.proxyPort + " for " + host);
        return true;
    }
}
