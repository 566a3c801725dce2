package com.mivaro.maa.utils;

import com.uc.webview.export.WebView;

/**
 * UC WebView走本地加速代理，规则同WebViewProxyUtils
 */
public final class UcWebViewProxyUtils {

    /**
     * @return 该URL是否走本地代理
     */
    public static boolean applyProxy(WebView webView, String url) {
        return WebViewProxyUtils.applyProxy(url);
    }
}
