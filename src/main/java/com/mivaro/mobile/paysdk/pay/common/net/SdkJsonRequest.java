/*
 * Volley request whose JSON response body becomes a PayResponse. The public constructors build
 * either a GET, with parameters URL-encoded into the query string, or a POST, with parameters
 * joined into a key=value body. Both lead into the private constructor, which logs the URL and
 * sets the retry policy. parseNetworkResponse checks the headers for a login or session-timeout
 * signal before any JSON parsing; if one is found, it aborts the pay session and fails with
 * NeedLogonError.
 */
package com.mivaro.mobile.paysdk.pay.common.net;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class SdkJsonRequest extends JsonRequest<PayResponse> {

    /*
     * 不管get还是post，都设置为application/x-www-form-urlencoded类型的key-value形式。
     */
    private static final String contentType = String.format("application/x-www-form-urlencoded; charset=%s",
            "utf-8");

    /**
     * 指定method，url，可以直接传json string作为post body。
     * 
     * @param method
     *            HTTP的方法
     * @param url
     *            请求的地址
     * @param requestBody
     *            请求参数(json格式)
     * @param listener
     *            请求成功的回调
     * @param errorListener
     *            请求错误的回调
     */
    private SdkJsonRequest(final int method, final String url, final String requestBody,
                           final Response.Listener<PayResponse> listener, final Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
        EpaLog.logInfoWithTag("volley request url", url);
        // 6000 ms timeout, zero retries and a backoff multiplier of 1.0; with no retries the
        // multiplier never applies, so each request gets one 6-second attempt.
        setRetryPolicy(new DefaultRetryPolicy(6000, 0, 1.0F));
    }

    /**
     * 指定http的get方法，针对get类型请求，设置为http的get请求。
     * 
     * @param url
     *            请求的地址
     * @param listener
     *            请求成功的回调
     * @param errorListener
     *            请求错误的回调
     */
    private SdkJsonRequest(final String url, final Response.Listener<PayResponse> listener, final Response.ErrorListener errorListener) {
        // 0 is Request.Method.GET in Volley, and the empty string is passed as the body.
        this(0, url, "", listener, errorListener);
    }

    /**
     * 指定http的get方法，针对get类型请求，设置为http的get请求。
     * 
     * @param href
     *            请求的地址
     * @param postParams
     *            请求参数，编码后拼接到地址之后
     * @param listener
     *            请求成功的回调
     * @param errorListener
     *            请求错误的回调
     */
    public SdkJsonRequest(final String href, final List<? extends NameValuePair> postParams,
            final Response.Listener<PayResponse> listener, final Response.ErrorListener errorListener) {
        // For example, href /pay with params a=1 and b=x y becomes /pay?a=1&b=x+y; an empty list
        // leaves a trailing '?'.
        this(new StringBuilder(href).append("?")
                .append(URLEncodedUtils.format(postParams, "UTF-8")).toString(), listener,
                errorListener);
    }

    /**
     * 指定http的post方法，将post的请求参数拼接为key-value形式。不传json string为post body。
     * 
     * @param url
     *            请求的地址
     * @param postParams
     *            放入post请求里面的参数和值(key-value形式),而不是json string。
     * @param listener
     *            请求成功的回调
     * @param errorListener
     *            请求错误的回调
     */
    public SdkJsonRequest(final String url, final Map<String, ?> postParams,
                          final Response.Listener<PayResponse> listener, final Response.ErrorListener errorListener) {
        // 1 is Request.Method.POST; a null or empty map gives a null body.
        this(1, url, encodeParams(postParams), listener, errorListener);
    }

    /**
     * 处理post body，输出key=value&key=value形式的字符串。
     * 
     * @param params
     *            传入是一级的key-value
     * @return 拼接后的字符串，参数为空时返回null
     */
    private static String encodeParams(final Map<String, ?> params) {
        String retString = null;
        // A null or empty map skips the loop and returns null.
        if (params != null && params.size() > 0) {
            StringBuilder encodedParams = new StringBuilder();
            for (Iterator<? extends Map.Entry<String, ?>> iter = params.entrySet().iterator(); iter.hasNext();) {
                Map.Entry<String, ?> entry = iter.next();
                encodedParams.append(entry.getKey());
                encodedParams.append('=');
                // Key and value are appended in their string form without percent-encoding, so
                // {a=1, b=2} gives a=1&b=2, in the map's iteration order.
                encodedParams.append(entry.getValue());
                // The '&' goes only between entries, so no separator trails the last one.
                if (iter.hasNext()) {
                    encodedParams.append('&');
                }
            }
            retString = encodedParams.toString();
        }
        return retString;
    }

    @Override
    protected final Response<PayResponse> parseNetworkResponse(final NetworkResponse response) {
        Response<PayResponse> result;
        try {
            // The charset comes from the Content-Type header; Volley's parser falls back to
            // ISO-8859-1 when none is given.
            String jsonString =
                    new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            EpaLog.logDebugLong("volley network result", jsonString);

            // A login flag or session timeout header aborts the pay session.
            for (Map.Entry<String, String> entry : response.headers.entrySet()) {
                // Header names are compared exactly, case included; the first match ends parsing,
                // so in that case the body is never read as JSON.
                if (entry.getKey().equals("passport.login.flag") || entry.getKey().equals("sdk.session.timeout")) {
                    EpaLog.logDebug("passport need login  ");
                    PayFlowHelper.abortPaySession(CashierStep.LOGIN_REQUIRED);

                    return Response.error(new NeedLogonError());
                }
            }

            // A body that is not valid JSON throws JSONException and becomes a ParseError.
            JSONObject cookedJson = new JSONObject(jsonString);
            if (cookedJson.has("responseData")) {
                if (cookedJson.get("responseData") == null) {
                    return Response.success(null,
                            HttpHeaderParser.parseCacheHeaders(response));
                }
            }
            // A failure inside the PayResponse constructor, such as decrypted payload text that is
            // not JSON, also becomes a ParseError through the JSONException catch.
            result = Response.success(new PayResponse(cookedJson),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    public final String getBodyContentType() {
        // The same form-encoded content type is reported for both GET and POST.
        return contentType;
    }
}
