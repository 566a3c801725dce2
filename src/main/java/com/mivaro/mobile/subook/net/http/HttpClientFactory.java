/*
 * Builds the pooled, thread-safe HTTP client that ApiClient uses for each call. It sets fixed
 * timeouts, UTF-8, HTTP/1.1, redirects and browser-compatible cookie handling, and serves https
 * through TlsSocketFactory. If any setup step throws, a DefaultHttpClient with library defaults is
 * returned instead, without these timeouts or the custom https factory.
 */
package com.mivaro.mobile.subook.net.http;

import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * 获取HttpClient的创建工厂类
 */
public final class HttpClientFactory {

    /** 获取Http Client的方法，创建失败时返回默认配置的 client */
    public static final DefaultHttpClient createClient() {
        DefaultHttpClient client = null;
        try {
            HttpParams params = new BasicHttpParams();

            // 每个路由的最大连接数为 40
            ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(40));
            // 关闭陈旧连接检查
            HttpConnectionParams.setStaleCheckingEnabled(params, false);
            // 连接超时
            HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
            // 请求超时
            HttpConnectionParams.setSoTimeout(params, 20 * 1000);
            HttpConnectionParams.setSocketBufferSize(params, 8192);
            // 从连接池中取连接的超时时间
            ConnManagerParams.setTimeout(params, 30 * 1000);

            // 设置 http 协议以及 http 协议版本
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

            // 设置字符编码
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            // 支持重定向
            HttpClientParams.setRedirecting(params, true);

            // 设置 cookie 策略，并不是完全禁用 cookie，而是采用一种比较兼容的策略
            HttpClientParams.setCookiePolicy(params, CookiePolicy.BROWSER_COMPATIBILITY);

            // 允许循环重定向
            params.setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);

            // The empty trust store only satisfies the parent SSLSocketFactory constructor,
            // because TlsSocketFactory opens its sockets from its own context, which checks
            // certificates through SystemTrustManager against the system trust anchors.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            // 使用系统证书校验的 SSL 工厂
            SSLSocketFactory sf = new TlsSocketFactory(trustStore);

            // Strict verification requires the certificate name to match the host, and a wildcard
            // covers only a single subdomain level.
            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

            // 注册 http/https 的 SchemeRegistry
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            // Plain http uses port 80 and https uses port 443 unless the URL names a different
            // port.
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", sf, 443));

            // 设置连接管理器
            ThreadSafeClientConnManager tscm = new ThreadSafeClientConnManager(params, schemeRegistry);

            // 创建 net client
            client = new DefaultHttpClient(tscm, params);

        } catch (Exception e) {
            // Reached when the trust store, TLS context or socket factory cannot be created, for
            // example when SystemTrustManager finds no X.509 trust manager.
            client = new DefaultHttpClient();
        }
        return client;
    }
}
