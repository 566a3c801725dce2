/*
 * Executes Volley requests over HttpURLConnection. Each pass of a loop builds headers, attaches
 * stored cookies, opens the connection directly or through an HTTP proxy, sends the body according
 * to the method and reads the status. Set-Cookie values from every response are saved through
 * NetworkUtils. Replies with 301/302 are followed by hand, by setting the request's redirect URL
 * and looping, until the request's timeout has elapsed. The final reply is wrapped into an Apache
 * HttpResponse, as Volley's HttpStack contract expects.
 */
package com.mivaro.mobile.paysdk.kernel.network.http;

import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.mivaro.mobile.paysdk.kernel.util.NetworkUtils;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * 基于HttpURLConnection的HttpStack，处理cookie、代理和重定向
 */
public final class SslHttpStack implements HttpStack {

    private final HttpStackCallback callback;
    private final String setCookieHeader;
    private final String cookieHeader;
    private final SSLSocketFactory sslSocketFactory;

    public SslHttpStack() {
        // Uses the platform default SSL socket factory for HTTPS connections.
        this(HttpsURLConnection.getDefaultSSLSocketFactory());
    }

    private SslHttpStack(SSLSocketFactory sslSocketFactory) {
        callback = null;
        setCookieHeader = "Set-Cookie";
        cookieHeader = "Cookie";
        this.sslSocketFactory = sslSocketFactory;
    }

    private static HttpEntity buildEntity(HttpURLConnection connection) {
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream in;
        // HttpURLConnection throws from getInputStream for 4xx and 5xx replies, so the error
        // stream is used instead and the error body still reaches Volley. The stream is left open
        // for Volley to read.
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            // use the error stream if it is available.
            in = connection.getErrorStream();
        }
        entity.setContent(in);
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        return entity;
    }

    private static void writeBody(HttpURLConnection connection, Request<?> request)
            throws IOException, AuthFailureError {
        // A null body means nothing is written and no Content-Type is added, e.g. for a
        // JsonRequest POST built from an empty map.
        byte[] body = request.getBody();
        if (body != null) {
            connection.setDoOutput(true);
            connection.addRequestProperty("Content-Type", request.getBodyContentType());
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(body);
            out.flush();
            out.close();
        }
    }

    @Override
    public final HttpResponse performRequest(Request<?> request, Map<String, String> map)
            throws IOException, AuthFailureError {
        String urlString;
        // Start time of the first hop; the redirect budget is measured from here across all hops.
        long before = SystemClock.elapsedRealtime();
        while (true) {
            // After setRedirectUrl, Volley's getUrl returns the redirect target, so each pass
            // requests the next hop.
            urlString = request.getUrl();

            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("User-Agent", NetworkUtils.userAgent());
            headers.put("eppUserAgent", NetworkUtils.userAgent());
            headers.putAll(request.getHeaders());
            // Later puts win: request headers override the two agent headers, and the extra
            // headers passed in by Volley override both.
            headers.putAll(map);

            // Cookies are looked up for the current hop's URL, so a redirect to another host sends
            // that host's cookies. An empty or null result adds no Cookie header.
            String sCookie = NetworkUtils.getCookieHeader(urlString);
            if (!TextUtils.isEmpty(sCookie)) {
                headers.put(cookieHeader, sCookie);
            }
            URL url = new URL(urlString);
            Proxy proxy = NetworkUtils.getProxy();
            HttpURLConnection connection = null;
            // Only an HTTP-type proxy is used; NO_PROXY has type DIRECT and takes the direct
            // branch.
            if (proxy != null && proxy.type() == Proxy.Type.HTTP) {
                connection = (HttpURLConnection) (proxy != null
                        ? SNInstrumentation.openConnection(url, proxy) : null);
            } else {
                connection = (HttpURLConnection) SNInstrumentation.openConnection(url);
            }
            if (connection == null) {
                throw new IOException("HttpURLConnection is null");
            }
            connection.setConnectTimeout(10000);
            // The read timeout is the request's timeout, e.g. 120000 ms for JsonRequest, or 6000
            // ms when that timeout is not positive.
            connection.setReadTimeout(request.getTimeoutMs() > 0 ? request.getTimeoutMs() : 6000);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            // Automatic redirects are off so that cookies set on a 301/302 reply are saved before
            // the next hop is requested.
            connection.setInstanceFollowRedirects(false);
            // Use the configured SSLSocketFactory for HTTPS
            if ("https".equals(url.getProtocol()) && sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
            }
            for (String headerName : headers.keySet()) {
                connection.addRequestProperty(headerName, headers.get(headerName));
            }
            // DEPRECATED_GET_OR_POST sends POST only when getPostBody returns a body; otherwise it
            // keeps HttpURLConnection's default GET. Any method not listed, such as HEAD, throws
            // IllegalStateException.
            switch (request.getMethod()) {
                case Request.Method.DEPRECATED_GET_OR_POST: {
                    byte[] postBody = request.getPostBody();
                    if (postBody != null) {
                        // Prepare output. There is no need to set
                        // Content-Length explicitly,
                        // as this will be handled by HttpURLConnection using the
                        // size of the prepared output stream.
                        connection.setDoOutput(true);
                        connection.setRequestMethod("POST");
                        connection.addRequestProperty("Content-Type",
                                request.getPostBodyContentType());
                        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                        out.write(postBody);
                        out.flush();
                        out.close();
                    }
                    break;
                }
                case Request.Method.GET:
                    connection.setRequestMethod("GET");
                    break;
                case Request.Method.POST:
                    connection.setRequestMethod("POST");
                    writeBody(connection, request);
                    break;
                case Request.Method.PUT:
                    connection.setRequestMethod("PUT");
                    writeBody(connection, request);
                    break;
                case Request.Method.DELETE:
                    connection.setRequestMethod("DELETE");
                    break;
                default:
                    throw new IllegalStateException("Unknown method type.");
            }
            // add compatibility to volley httpstack.
            ProtocolVersion protocolVersion =
                    new ProtocolVersion("HTTP", 1, 1);
            // This call sends the request and waits for the status line.
            int responseCode = connection.getResponseCode();
            if (responseCode == -1) {
                // -1 is returned by getResponseCode() if the response code could not be
                // retrieved.
                // Signal to the caller that something was wrong with the connection.
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            StatusLine responseStatus = new BasicStatusLine(protocolVersion,
                    connection.getResponseCode(), connection.getResponseMessage());
            BasicHttpResponse response = new BasicHttpResponse(responseStatus);
            response.setEntity(buildEntity(connection));
            Iterator<Map.Entry<String, List<String>>> it = connection
                    .getHeaderFields().entrySet().iterator();
            // Cookies are saved before the redirect decision, so a session cookie set on a 302 is
            // sent with the following hop.
            List<String> cookies = connection.getHeaderFields().get(setCookieHeader);
            if (cookies != null && cookies.size() > 0) {
                NetworkUtils.saveCookies(cookies, urlString);
            }
            // Redirects are followed while the time since the first hop is below this budget. For
            // example, with 120000 ms a 302 arriving after 500 ms is followed, but once 120 s have
            // passed the 3xx reply is returned to Volley as the final response.
            int timeout = request.getTimeoutMs() > 0 ? request.getTimeoutMs() : 6000;
            // 判断：如果需要跳转的话，最多跳转超时时间else则直接返回
            if ((responseCode == 301 || responseCode == 302)
                    && SystemClock.elapsedRealtime() - before < timeout) {
                // Only the first Location value is taken; the redirect reply itself is not
                // returned, and the loop starts again with that URL.
                request.setRedirectUrl(connection.getHeaderFields().get("Location").get(0));
            } else {
                while (it.hasNext()) {
                    Map.Entry<String, List<String>> kv = it.next();
                    // HttpURLConnection lists the status line under a null key, which is skipped;
                    // for repeated headers only the first value is copied.
                    if (kv.getKey() != null) {
                        response.addHeader(new BasicHeader(kv.getKey(), kv.getValue().get(0)));
                    }
                }
                return response;
            }
        }
    }
}
