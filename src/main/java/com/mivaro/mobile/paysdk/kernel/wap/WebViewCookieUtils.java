/*
 * Moves cookies between the SDK's shared HTTP cookie store and the WebView cookie manager.
 * importCookies reads the cookies WebView holds for a URL into the store under the configured
 * cookie domain; syncCookies pushes store cookies back into WebView under a domain derived from
 * the SDK service URL; clearCookies turns cookie acceptance off and removes expired and session
 * cookies. Because clearCookies leaves acceptance off, WebView takes no cookies until a push sets
 * it back on. Clear and push are synchronized on the class; import is not.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import com.mivaro.mobile.paysdk.kernel.AppContext;
import com.mivaro.mobile.paysdk.kernel.config.EnvConfig;
import com.mivaro.mobile.paysdk.kernel.util.EpaLog;

public final class WebViewCookieUtils {
    public static synchronized void clearCookies() {
        if (AppContext.getContext() != null) {
            // Nothing is cleared when AppContext has no context; syncing before and after flushes
            // pending changes on both sides of the removal.
            CookieSyncManager createInstance = CookieSyncManager.createInstance(AppContext.getContext());
            createInstance.sync();
            CookieManager instance = CookieManager.getInstance();
            // Persistent cookies that have not expired survive these removals.
            instance.setAcceptCookie(false);
            instance.removeExpiredCookie();
            instance.removeSessionCookie();
            createInstance.sync();
        }
    }

    public static synchronized void syncCookies(Context context) {
        pushCookiesToWebView(context);
    }

    public static void importCookies(String url) {
        String cookie = CookieManager.getInstance().getCookie(url);
        if (!TextUtils.isEmpty(cookie)) {
            // A header such as "a=1; b=" yields cookie a with value 1 and cookie b with an empty
            // value; parts without '=' or starting with '=' are skipped.
            String[] parts = cookie.split(";");
            for (int i = 0; i < parts.length; i++) {
                String part = parts[i];
                if (!TextUtils.isEmpty(part)) {
                    int indexOf = part.indexOf("=");
                    if (indexOf > 0) {
                        String name = part.substring(0, indexOf).trim();
                        int length = part.length();
                        String value = "";
                        if (indexOf < length) {
                            value = part.substring(indexOf + 1, length).trim();
                        }
                        if (!TextUtils.isEmpty(name)) {
                            BasicClientCookie basicClientCookie = new BasicClientCookie(name, value);
                            // Every imported cookie gets the configured domain, whatever host the
                            // URL had.
                            basicClientCookie.setDomain(EnvConfig.getInstance().cookieDomain);
                            AppContext.getCookieStore().addCookie(basicClientCookie);
                        }
                    }
                }
            }
        }
    }

    private static synchronized void pushCookiesToWebView(Context context) {
        // TextUtils.isEmpty(null) is true, so the host always comes from sdkServiceUrl.
        String host = UrlHostUtils.extractHost(TextUtils.isEmpty(null) ? EnvConfig.getInstance().sdkServiceUrl : null);
        boolean isIpAddress = false;
        if (!TextUtils.isEmpty(host)) {
            isIpAddress = host.matches("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$");
        }
        // Reduce a host name to its parent domain, e.g. ".example.com"; IP addresses stay as they are
        if (!isIpAddress) {
            // 46 is the '.' character. For "pay.api.example.com" the first dot is at 3 and the
            // last at 15; the loop moves domainStart to 4, then 8, giving ".example.com". A
            // one-dot host such as "example.com" keeps domainStart 0 and stays unchanged.
            int indexOf = host.indexOf(46);
            int lastIndexOf = host.lastIndexOf(46);
            int domainStart = 0;
            while (indexOf < lastIndexOf) {
                domainStart = indexOf + 1;
                indexOf = host.indexOf(46, domainStart);
            }
            if (domainStart > 0) {
                host = "." + host.substring(domainStart);
            }
        }
        // Always equals host here, and is used only in the log line below.
        String cookieHost = TextUtils.isEmpty(null) ? host : UrlHostUtils.extractHost(null);
        CookieStore store = AppContext.getCookieStore();
        if (store != null) {
            List<Cookie> cookies = store.getCookies();
            // Iterating a copy keeps the loop apart from later changes to the store's list.
            ArrayList<Cookie> cookieList = new ArrayList<>(cookies);
            CookieSyncManager createInstance = CookieSyncManager.createInstance(context);
            CookieManager instance = CookieManager.getInstance();
            instance.setAcceptCookie(true);
            for (Cookie cookie : cookieList) {
                String domain = cookie.getDomain();
                if (TextUtils.isEmpty(domain)) {
                    // Cookies without a domain fall back to the derived host.
                    domain = host;
                }
                EpaLog.logDebug("WebViewUtils", cookie.getName() + "_domain=" + domain);
                // Skips JSESSIONID in any case after trimming, names containing "-1002" and values
                // containing "DEL"; those never reach WebView.
                if (!"JSESSIONID".equalsIgnoreCase(cookie.getName().trim()) && !cookie.getName().contains("-1002") && !cookie.getValue().contains("DEL")) {
                    // On API level 11 and lower a leading dot is dropped, so ".example.com" is set
                    // as "example.com".
                    if (Build.VERSION.SDK_INT <= 11 && domain.startsWith(".") && domain.length() > 2) {
                        domain = domain.substring(1);
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append(cookie.getName()).append("=").append(cookie.getValue());
                    // Only name=value is set, so the store cookie's path, expiry and secure flag
                    // are not passed to WebView.
                    instance.setCookie(domain, sb.toString());
                }
            }
            EpaLog.logDebug("WebViewUtils", "cookies synced for " + cookieHost);
            createInstance.sync();
        }
    }
}
