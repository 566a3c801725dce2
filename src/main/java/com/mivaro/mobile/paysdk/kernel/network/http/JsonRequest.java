/*
 * Builds Volley requests whose reply is a JSON object wrapped in a CashierBean. The list
 * constructor sends a GET with the parameters in the query string, and the map constructor sends a
 * POST with a form-encoded body. Every request gets a two-minute timeout and no retries. Parsing
 * turns login-flag response headers into NeedLogonError before any JSON is read, so
 * BaseErrorListener can tell session loss apart from other failures.
 */
package com.mivaro.mobile.paysdk.kernel.network.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.mivaro.mobile.paysdk.kernel.util.EpaLog;
import com.mivaro.mobile.paysdk.kernel.util.request.response.CashierBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK请求配置类
 */
public final class JsonRequest extends com.android.volley.toolbox.JsonRequest<CashierBean> {
    /**
     * Declared content type of POST bodies; SslHttpStack writes it as the Content-Type header when
     * a body is present.
     */
    private static final String contentType = String.format("application/x-www-form-urlencoded; charset=%s", "utf-8");

    private JsonRequest(int method, String url, String body,
                        Response.Listener<CashierBean> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
        EpaLog.logInfo("volley request url", url);
        // Sets a 120000 ms timeout, 0 retries and a backoff multiplier of 1.0. SslHttpStack also
        // uses this timeout as the socket read timeout and as the time budget for following
        // redirects.
        setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0F));
    }

    private JsonRequest(String url, Response.Listener<CashierBean> listener,
                        Response.ErrorListener errorListener) {
        this(Request.Method.GET, url, "", listener, errorListener);
    }

    public JsonRequest(String urlStub, List<NameValuePair> requestMap, Response.Listener<CashierBean> listener,
                       Response.ErrorListener errorListener) {
        this(new StringBuilder(urlStub).append("?").append(
                URLEncodedUtils.format(requestMap, "UTF-8")).toString(), listener, errorListener);
    }

    public JsonRequest(String urlStub, Map<String, String> requestMap,
                       Response.Listener<CashierBean> listener, Response.ErrorListener errorListener) {
        // A null or empty map produces a null body, so SslHttpStack sends the POST without writing
        // any body.
        this(Request.Method.POST, urlStub, encodeParams(requestMap), listener, errorListener);
    }

    /**
     * Keys and values are URL-encoded as UTF-8 and joined, e.g. {a=1,b=2} gives "a=1&b=2"; a null or empty map
     * gives null, so no body is sent.
     */
    private static String encodeParams(Map<String, String> map) {
        String rt = null;
        if (map != null && map.size() > 0) {
            final StringBuilder sb = new StringBuilder();
            Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
            Map.Entry<String, String> e;
            while (it.hasNext()) {
                e = it.next();
                sb.append(urlEncode(e.getKey()));
                sb.append('=');
                sb.append(urlEncode(e.getValue()));
                if (it.hasNext()) sb.append('&');
            }
            rt = sb.toString();
        }
        return rt;
    }

    private static String urlEncode(String s) {
        try {
            // String.valueOf turns a null key or value into the literal text "null" instead of
            // throwing.
            return URLEncoder.encode(String.valueOf(s), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    protected final Response<CashierBean> parseNetworkResponse(
            NetworkResponse response) {
        Response<CashierBean> dealResponse;
        try {
            // The charset comes from the Content-Type header; HttpHeaderParser falls back to
            // ISO-8859-1 when none is given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            EpaLog.logDebug("volley network result", jsonString);
            // 判断是否需要重新打开登录界面
            for (Map.Entry<String, String> entry : response.headers.entrySet()) {
                // Only the presence of either header key matters, not its value, and it takes
                // precedence over the body, which is then not parsed.
                if (entry.getKey().equals("passport.login.flag")
                        || entry.getKey().equals("sdk.session.timeout")) {
                    EpaLog.logDebug("passport need login  ");
                    return Response.error(new NeedLogonError());
                }
            }
            JSONObject jsonObject = new JSONObject(jsonString);
            // The cache entry is derived from the response's caching headers.
            dealResponse = Response.success(new CashierBean(jsonObject),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Decoding failures and JSON syntax failures both become ParseError, which
            // ErrorMessageHelper shows as the parse-error text.
            dealResponse = Response.error(new ParseError(e));
        } catch (JSONException je) {
            dealResponse = Response.error(new ParseError(je));
        }
        return dealResponse;
    }

    @Override
    public final String getBodyContentType() {
        return contentType;
    }
}
