/*
 * Copies cookies from the SDK's HTTP client store into the WebView cookie store and clears them
 * again later. syncCookies derives a cookie host from ServerConfig's sdkServiceUrl, widening a
 * host name to its last two labels with a leading dot. It then writes most client cookies into
 * CookieManager as name=value pairs. Both public methods are static and synchronized on the class,
 * so neither can run while the other is in progress.
 */
package com.mivaro.mobile.rechargepaysdk.pay.wap;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

import com.mivaro.mobile.rechargepaysdk.pay.PayContext;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;
import com.mivaro.mobile.rechargepaysdk.pay.context.ServerConfig;

public final class WebViewUtils {
    /**
     * 退出webView时清除cookie
     */
    public static synchronized void clearCookies() {
        // Does nothing when no application is registered in PayContext.
        if (PayContext.getApplication() != null) {
            CookieSyncManager syncManager = CookieSyncManager.createInstance(PayContext.getApplication());
            syncManager.sync();
            CookieManager cookieManager = CookieManager.getInstance();
            // Acceptance stays off until syncCookiesToWebView turns it on again. Persistent
            // cookies that have not expired are kept.
            cookieManager.setAcceptCookie(false);
            cookieManager.removeExpiredCookie();
            cookieManager.removeSessionCookie();
            syncManager.sync();
        }
    }

    public static synchronized void syncCookies(Context context) {
        syncCookiesToWebView(context);
    }


    /**
     * 同步cookie到内核
     *
     * @param context Context
     */
    private static synchronized void syncCookiesToWebView(Context context) {
        String serviceUrl = null;
        String host = UrlHostParser.extractHost(TextUtils.isEmpty(serviceUrl) ? ServerConfig.getInstance().sdkServiceUrl : serviceUrl);
        boolean ipAddress = false;
        if (!TextUtils.isEmpty(host)) {
            // Matches IPv4 addresses written as four decimal octets without leading zeros: the
            // first octet is 1 to 255 and the others are 0 to 255.
            Pattern pattern = Pattern
                    .compile("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$");
            Matcher matcher = pattern.matcher(host);
            ipAddress = matcher.matches();
        }
        if (!ipAddress) {// ip地址的cookie不用拼加点
            // The loop leaves dot2p at the start of the second-to-last label. For
            // "a.b.example.com", dot2p goes 0, 2, 4 and the loop breaks at the last dot, giving
            // ".example.com". "example.com" has one dot, so dot2p stays 0 and the host is
            // unchanged.
            int dot2p = 0, index = host.indexOf('.');
            int last = host.lastIndexOf('.');
            int lastPLastP = 0;
            while (index != -1) { // 查找倒数第二个点号之后的位置
                dot2p = lastPLastP;
                if (index < last) { // 除了最后一个点之外还有点号
                    lastPLastP = index + 1;
                    index = host.indexOf('.', lastPLastP);
                    continue;
                } else if (index == last) {
                    break;
                } else {
                    index = -1;
                    break;
                }
            }
            if (dot2p > 0) {
                host = "." + host.substring(dot2p);
            }
        }
        String cookieWebDomain = serviceUrl;
        if (TextUtils.isEmpty(cookieWebDomain)) {
            cookieWebDomain = host;
        } else {
            cookieWebDomain = UrlHostParser.extractHost(cookieWebDomain);
        }
        CookieStore cookieStore = PayContext.getCookieStore();
        if (cookieStore != null) {
            List<Cookie> list = cookieStore.getCookies();// httpClient cookie 列表
            List<Cookie> cookies = new ArrayList<Cookie>(list);
            CookieSyncManager syncManager = CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (Cookie cookie : cookies) {// 把httpClient中的cookie同步到webView
                String cookieDomain = cookie.getDomain();
                // A cookie without a domain is filed under the computed host, for example
                // ".example.com".
                if (TextUtils.isEmpty(cookieDomain)) {
                    cookieDomain = host;
                }
                Logger.debugWithTag(
                        "WebViewUtils",
                        cookie.getName() + "_domain=" + cookieDomain
                );
                // Skips JSESSIONID in any letter case and with surrounding spaces, names
                // containing "-1002" and values containing "DEL"; all other cookies are copied.
                // Cookie names and values must be non-null here.
                if (!"JSESSIONID".equalsIgnoreCase(cookie.getName().trim())
                        && !cookie.getName().contains("-1002") && !cookie.getValue()
                        .contains("DEL")) {
                    // On API 11 and below, a leading dot is dropped when at least two characters
                    // follow it, so ".example.com" becomes "example.com".
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB
                            && cookieDomain.startsWith(".") && cookieDomain.length() > 2) {
                        cookieDomain = cookieDomain.substring(1);
                    }
                    StringBuilder cookieString = new StringBuilder();
                    cookieString.append(cookie.getName()).append("=")
                            .append(cookie.getValue());
                    // Only name=value is written. The client cookie's path, expiry and secure flag
                    // are not carried over.
                    cookieManager.setCookie(cookieDomain, cookieString.toString());
                }
            }
            Logger.debugWithTag("WebViewUtils",
                    "cookie synced, domain=" + cookieWebDomain);
            syncManager.sync();
        }
    }
}
