/*
 * Sends the app's HTTP GET, form POST and multipart POST calls, attaching session cookies kept in
 * an encrypted store and writing changed cookies from responses back to that store. The public
 * get, post and postWithFile methods all go through doRequest. It builds a fresh client for each
 * call, takes a cookie store from buildCookieStore, sets headers, and turns a 200 response into a
 * decoded string; other outcomes give an empty string or a network error message. saveCookies
 * persists updated session values, and syncWebViewCookies copies the same cookie set into the
 * WebView cookie manager. getInstance must run first, because it sets the application reference
 * that the static helpers read.
 */
package com.mivaro.mobile.subook.login.error;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.OdinTokenStore;
import com.mivaro.mobile.subook.api.EnvConfig;
import com.mivaro.mobile.subook.net.http.GzipEntityWrapper;
import com.mivaro.mobile.subook.net.http.HttpClientFactory;
import com.mivaro.mobile.subook.utils.DeviceUtils;
import com.mivaro.mobile.subook.utils.ImageUtils;
import com.mivaro.mobile.subook.utils.crypto.EncryptedCookieStore;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 连接远程服务器工具类
 * 
 */
public final class ApiClient {

    private static ApiClient instance = null;
    /**
     * Cached User-Agent string, filled on first use by buildUserAgent.
     */
    private static String userAgent;
    /**
     * Assigned only in getInstance, while buildCookieStore, syncWebViewCookies and buildUserAgent
     * all read it, so getInstance must have been called before any of those static helpers.
     */
    private static SNApplication app;

    /**
     * One retry policy shared by every client that doRequest creates, so timeouts and dropped
     * connections are retried before doRequest sees an exception.
     */
    private HttpRequestRetryHandler retryHandler = new RequestRetryHandler(this);

    /**
     * Lazily creates the single instance and captures the application object on the first call;
     * later calls return the same instance.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
            app = SNApplication.getInstance();
        }
        return instance;
    }

    /**
     * Runs one request and returns the body text. isGet selects a query-string GET; otherwise it
     * sends a POST, which becomes multipart when file is non-null and exists. The result is an
     * empty string on a non-200 status, a missing entity, a read failure or a transport error,
     * except for timeouts on login URLs.
     */
    private String doRequest(final String url, List<NameValuePair> params, final boolean isGet, final File file, final String fileName) {
        String responseBody = "";
        try {
            DefaultHttpClient httpClient = HttpClientFactory.createClient();
            httpClient.setHttpRequestRetryHandler(retryHandler);
            HttpContext httpContext = new BasicHttpContext();
            CookieStore cookieStore = null;

            // Login URLs get a store without JSESSIONID, so the login call starts without the
            // stored session id; every other URL sends it when one is stored.
            if (url.contains("ids/login")) {
                cookieStore = buildCookieStore(false);
            } else {
                cookieStore = buildCookieStore(true);
            }
            // For URLs containing syncInfo.htm the store is never attached, so none of the stored
            // cookies go out with that request.
            if (!url.contains("syncInfo.htm")) {
                httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
            }

            HttpUriRequest request = null;
            if (isGet) {
                String newUrl = url;
                // With null params the URL is used as given; with params such as a=1 and b="x y"
                // the request goes to url?a=1&b=x+y.
                if (params != null) {
                    newUrl = new StringBuffer(url).append("?").append(URLEncodedUtils.format(params, HTTP.UTF_8)).toString();
                }
                HttpGet get = new HttpGet(newUrl);
                // Asking for gzip is paired with the Content-Encoding check below, which
                // decompresses the body.
                get.addHeader("Accept-Encoding","gzip");
				get.addHeader("Connection", "Keep-Alive");
				get.addHeader("User-Agent", buildUserAgent());
                request = get;
            } else {
                HttpPost post = new HttpPost(url);
                post.addHeader("Accept-Encoding","gzip");
				post.addHeader("Connection", "Keep-Alive");
				post.addHeader("User-Agent", buildUserAgent());
                request = post;
                // A null list is replaced by a new one, but a non-null list is the caller's own
                // and gains the two pairs below in place, so passing the same list again adds them
                // a second time.
                if (null == params) {
                    params = new ArrayList<NameValuePair>();
                }

                // The device id and app version code are added to every POST, both form and
                // multipart, but never to a GET.
                params.add(new BasicNameValuePair("dcode", DeviceUtils.getAndroidId()));
                params.add(new BasicNameValuePair("versionCode", String.valueOf(app.getVersionCode())));
                // A null or nonexistent file falls through to a plain URL-encoded form with the
                // same pairs.
                if (null != file && file.exists()) {
                    MultipartEntity multiPartEntity = new MultipartEntity();
                    for (NameValuePair param : params) {
                        // Each form pair becomes a UTF-8 text part of the multipart body.
                        multiPartEntity.addPart(param.getName(), new StringBody(param.getValue(), Charset.forName(HTTP.UTF_8)));
                    }
                    File tmpFile = file;
                    // Files larger than 512000 bytes are replaced by the result of
                    // ImageUtils.compressShareImage; for example, a 600000-byte file is
                    // compressed, while a 400000-byte file is sent as is.
                    if (file.length() > 512000) {
                        tmpFile = ImageUtils.compressShareImage(file);
                    }
                    // The file part is sent under the field name passed as fileName.
                    multiPartEntity.addPart(fileName, new FileBody(tmpFile));
                    post.setEntity(multiPartEntity);
                } else {
                    UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(params, "utf-8");
                    post.setEntity(formEntity);
                }
            }
            // Runs with the context that carries the cookie store, so cookies the server sets
            // during the exchange land in that same store.
            HttpResponse httpResponse = SNInstrumentation.execute(httpClient, request, httpContext);

            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
            	HttpEntity entity = httpResponse.getEntity();
                if (entity != null) {
                	HttpEntity temp = entity;
        			// When the entity's Content-Encoding contains gzip, the entity is wrapped so
        			// that reading it yields decompressed bytes; otherwise the raw entity is read.
        			Header header = entity.getContentEncoding();
					if (header != null) {
						String contentEncoding = header.getValue();
						if (contentEncoding != null) {
							if (contentEncoding.contains("gzip")) {
								temp = new GzipEntityWrapper(entity);
							}
						}
					}
					String charset = EntityUtils.getContentCharSet(temp);
					// A response carrying the passport.login.flag header is answered with a fixed
					// JSON body (errorCode common.2.userNotLoggedIn, result 2). This return comes
					// before saveCookies, so such a response never changes the stored cookie
					// values.
					if (null != httpResponse.getLastHeader("passport.login.flag")) {
						return "{\"msg\":\"抱歉，请先登录\",\"errorCode\":\"common.2.userNotLoggedIn\",\"data\":{},\"result\":2}";
					}

					// The store now holds the cookies that were sent plus any the server set, and
					// saveCookies compares them with the encrypted store.
					CookieStore respCookieStore = (CookieStore) httpContext.getAttribute(ClientContext.COOKIE_STORE);
					if (null != respCookieStore) {
						saveCookies(respCookieStore);
					}
					// Falls back to UTF-8 when the response's content type names no charset.
					if (TextUtils.isEmpty(charset)) {
						charset = HTTP.UTF_8;
					}
					try {
						// If reading or decoding fails, the exception is swallowed and
						// responseBody stays empty.
						byte[] bytes = EntityUtils.toByteArray(temp);
						responseBody = new String(bytes, charset);
						// 把实体转换成文本
						String msg = "responseBody : " +responseBody.getBytes().length;
					} catch (Exception e) {
						// 读取失败时返回空字符串
					}
				}
            }else {
                // 非 200 时读取响应体，但仍返回空字符串
                String msg = "httpRequest-->responseBody=" + EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            }

        } catch (ConnectTimeoutException e) {
            // Once the retry handler has given up, a connect timeout on a login URL returns the
            // network_error string resource; on any other URL the result stays empty.
            if (url.contains("ids/login")) {
                responseBody = SNApplication.getInstance().getString(R.string.network_error);
            }
        } catch (SocketTimeoutException e) {
            // Socket read timeouts follow the same rule as connect timeouts.
            if (url.contains("ids/login")) {
                responseBody = SNApplication.getInstance().getString(R.string.network_error);
            }
        } catch (NoHttpResponseException e) {
            // 出错时返回空字符串
        } catch (ClientProtocolException e) {
            // 出错时返回空字符串
        } catch (IOException e) {
            // 出错时返回空字符串
        }
        return responseBody;
    }

    /**
     * Adds one version-1 cookie with path / to the store and returns that same store. The domain
     * follows EnvConfig.mobileBaseUrl: base URLs containing snbooksit or snbookpre get the
     * matching test hosts, and any other base URL gets the production host. Within each case,
     * isForPassport selects the passport host itself; otherwise it selects the leading-dot parent
     * domain, which covers all its subdomains.
     */
    private static CookieStore addCookie(final CookieStore store, final String key, final String value, final boolean isForPassport) {
        final BasicClientCookie c = new BasicClientCookie(key, value);
        c.setVersion(1);
        if (EnvConfig.mobileBaseUrl.contains("snbooksit")) {
            if (isForPassport) {
                c.setDomain("passportsit.test.bookshop.example");
            } else {
                c.setDomain(".test.bookshop.example");
            }
        } else if (EnvConfig.mobileBaseUrl.contains("snbookpre")) {
            if (isForPassport) {
                c.setDomain("passportpre.test.bookshop.example");
            } else {
                c.setDomain(".test.bookshop.example");
            }
        } else {
            if (isForPassport) {
                c.setDomain("passport.bookshop.example");
            } else {
                c.setDomain(".bookshop.example");
            }
        }
        c.setPath("/");
        store.addCookie(c);
        return store;
    }

    /**
     * 工具方法：创建Cookie
     */
    public static CookieStore buildCookieStore(final boolean includeJSessionId) {
        CookieStore cookieStore = new BasicCookieStore();
        // versionCode is always added, and each value below is added only when it is non-empty.
        // _device_session_id, TGC and ids_r_me are scoped to the passport host, while authId,
        // secureToken and JSESSIONID are scoped to the parent domain.
        cookieStore = addCookie(cookieStore, "versionCode", String.valueOf(app.getVersionCode()), false);
        // The device session token comes from OdinTokenStore, while every other value comes from
        // the encrypted store through readPref.
        if (!TextUtils.isEmpty(OdinTokenStore.getToken())) {
            cookieStore = addCookie(cookieStore, "_device_session_id", OdinTokenStore.getToken(),true);
        }
        if (!TextUtils.isEmpty(readPref("TGC"))) {
            cookieStore = addCookie(cookieStore, "TGC", readPref("TGC"),true);
        }
        if (!TextUtils.isEmpty(readPref("ids_r_me"))) {
            cookieStore = addCookie(cookieStore, "ids_r_me", readPref("ids_r_me"),true);
        }
        if (!TextUtils.isEmpty(readPref("authId"))) {
            cookieStore = addCookie(cookieStore, "authId", readPref("authId"),false);
        }
        if (!TextUtils.isEmpty(readPref("secureToken"))) {
            cookieStore = addCookie(cookieStore, "secureToken", readPref("secureToken"),false);
        }
        // doRequest passes false only for login URLs, so this is the one cookie that a login
        // request never carries.
        if (includeJSessionId && !TextUtils.isEmpty(readPref("JSESSIONID"))) {
            cookieStore = addCookie(cookieStore, "JSESSIONID", readPref("JSESSIONID"),false);
        }
        return cookieStore;
    }

    /**
     * Writes back to the encrypted store only the tracked cookie names whose value differs from
     * the stored one. Names match case-insensitively, and all other cookies in the store are
     * ignored.
     */
    private static void saveCookies(final CookieStore store) {
        List<Cookie> ruleCookies = store.getCookies();
        // The current stored values are read once, before the loop, and used as the comparison
        // base for every cookie.
        String ids_r_me = EncryptedCookieStore.getInstance(SNApplication.getInstance()).getValue("ids_r_me");
        String tgc = EncryptedCookieStore.getInstance(SNApplication.getInstance()).getValue("TGC");
        String authId = EncryptedCookieStore.getInstance(SNApplication.getInstance()).getValue("authId");
        String secureToken = EncryptedCookieStore.getInstance(SNApplication.getInstance()).getValue("secureToken");
        String JsessionId = EncryptedCookieStore.getInstance(SNApplication.getInstance()).getValue("JSESSIONID");

        for (Cookie ruleCookie : ruleCookies) {
            if (ruleCookie.getName().equalsIgnoreCase("TGC") && !tgc.equals(ruleCookie.getValue())) {
                EncryptedCookieStore.getInstance(SNApplication.getInstance()).putValue("TGC", ruleCookie.getValue());
            } else if (ruleCookie.getName().equalsIgnoreCase("ids_r_me") && !ids_r_me.equals(ruleCookie.getValue())) {
                EncryptedCookieStore.getInstance(SNApplication.getInstance()).putValue("ids_r_me", ruleCookie.getValue());
            } else if (ruleCookie.getName().equalsIgnoreCase("authId") && !authId.equals(ruleCookie.getValue())) {
                EncryptedCookieStore.getInstance(SNApplication.getInstance()).putValue("authId", ruleCookie.getValue());
            } else if (ruleCookie.getName().equalsIgnoreCase("secureToken") && !secureToken.equals(ruleCookie.getValue())) {
                EncryptedCookieStore.getInstance(SNApplication.getInstance()).putValue("secureToken", ruleCookie.getValue());
            } else if (ruleCookie.getName().equalsIgnoreCase("JSESSIONID") && !JsessionId.equals(ruleCookie.getValue())
                    && !ruleCookie.getValue().contains("slave")&&!ruleCookie.getValue().contains("fserver") ) {
                // Reached only for a changed JSESSIONID whose value contains neither slave nor
                // fserver; any other JSESSIONID value leaves the stored one as it was.
                EncryptedCookieStore.getInstance(SNApplication.getInstance()).putValue("JSESSIONID", ruleCookie.getValue());
            }
        }
    }

    /**
     * Sends a GET with params as the query string, with no device pairs added and the file path
     * skipped.
     */
    public final String get(final String url, final List<NameValuePair> params) {
        return doRequest(url, params, true, null, "");
    }

    /**
     * Sends a multipart POST when the file exists; otherwise it behaves exactly like post.
     */
    public final String postWithFile(final String url, final List<NameValuePair> params, final File file, final String fileName) {
        return doRequest(url, params, false, file, fileName);
    }

    /**
     * Sends a URL-encoded form POST that also carries the dcode and versionCode pairs.
     */
    public final String post(final String url, final List<NameValuePair> params) {
        return doRequest(url, params, false, null, "");
    }

    /**
     * 以 GET 方式下载 url 的内容
     * 
     * @param url
     * @return 内容字节，失败时为 null
     */
    public static byte[] fetchBytes(final String url) {
        // Uses a factory client with no retry handler and no cookies. It returns the decompressed
        // bytes of a 200 response; any other status, a missing entity or a read error gives null.
        HttpGet getRequest = new HttpGet(url);
        DefaultHttpClient httpClient = HttpClientFactory.createClient();
        getRequest.addHeader("Accept-Encoding", "gzip");
        HttpResponse httpResponse = SNInstrumentation.execute(httpClient, getRequest);
        if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            HttpEntity temp = httpResponse.getEntity();
            if (temp != null) {
                try {
                    HttpEntity entity = temp;
                    Header contentEncoding = entity.getContentEncoding();
                    if (contentEncoding != null) {
                        String contentEncodingStr = contentEncoding.getValue();
                        if (contentEncodingStr != null) {
                            if (contentEncodingStr.contains("gzip")) {
                                entity = new GzipEntityWrapper(temp);
                            }
                        }
                    }
                    return EntityUtils.toByteArray(entity);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private static String readPref(final String key) {
        // Each call reads the encrypted store afresh, so buildCookieStore reads each present key
        // twice, once for the check and once for the value.
        return EncryptedCookieStore.getInstance(SNApplication.getInstance()).getValue(key);
    }

    /**
     * 将 Cookie 同步到 WebView
     */
    public static void syncWebViewCookies() {
        // Clears every WebView cookie first, so afterwards the WebView holds only the cookies set
        // here.
        try {
            CookieSyncManager.createInstance(SNApplication.getInstance());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();

            // Uses the same cookie set that doRequest sends for non-login URLs, including
            // JSESSIONID.
            CookieStore cookieStore = buildCookieStore(true);
            String versionFlag = "versionCode=" + app.getVersionCode();
            if (null != cookieStore) {
                ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(app.getApplicationInfo().packageName,
                        PackageManager.GET_META_DATA);
                Bundle bundle = appInfo.metaData;
                // String.valueOf turns a missing SN_CHANNEL entry into the text "null". If the
                // manifest has no meta-data at all, bundle is null and the outer catch ends the
                // method with the WebView cookies already cleared.
                String channel = String.valueOf(bundle.getString("SN_CHANNEL"));
                cookieStore = addCookie(cookieStore, "channelFlag", channel, false);

                List<Cookie> cookies = cookieStore.getCookies();
                boolean setVersion = false;
                String versionDomain = "";
                for (Cookie cookie : cookies) {
                    String domain = cookie.getDomain();
                    // Each cookie is set as name=value on its own domain; for example, TGC with
                    // value abc becomes "TGC=abc" on the passport host.
                    String cookieValue = new StringBuffer(cookie.getName()).append("=").append(cookie.getValue()).toString();
                    if ("versionCode".equals(cookie.getName())) {
                        versionDomain = domain;
                        setVersion = true;
                    }
                    cookieManager.setCookie(domain, cookieValue);
                }
                if (!setVersion) {
                    cookieManager.setCookie(versionDomain, versionFlag);
                }
            } else {
                cookieManager.setCookie(EnvConfig.mobileBaseUrl, versionFlag);
            }
            CookieSyncManager.getInstance().sync();
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
                e.getMessage();
            }
        } catch (Exception e) {
            // Any failure, including a package lookup error, is printed and swallowed, so callers
            // get no sign that the sync was incomplete.
            e.printStackTrace();
        }
    }

    /**
     * Built once and then cached. For example, version name 2.3 with code 23, Android 9 and model
     * X give "Snbook/2.3_23/Android/9/X".
     */
    private static String buildUserAgent() {
        if (userAgent == null || userAgent == "") {
            StringBuilder ua = new StringBuilder("Snbook");// 平台版本信息
            ua.append("/" + app.getVersionName() + "_" + app.getVersionCode());// 客户端版本信息
            ua.append("/Android");
            ua.append("/" + Build.VERSION.RELEASE);// 系统版本
            ua.append("/" + Build.MODEL); // 机型
            userAgent = ua.toString();
        }
        return userAgent;
    }
}
