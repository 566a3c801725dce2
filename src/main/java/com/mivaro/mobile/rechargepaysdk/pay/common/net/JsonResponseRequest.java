/*
 * Volley request that sends form-encoded parameters and turns the JSON reply into a CashierBean.
 * One public constructor appends a name-value list to the URL as a GET query, the other posts a
 * map as a form body. On the network thread, parseNetworkResponse first scans the reply headers
 * for a session-expiry marker, which ends the payment with NEEDLOGON and fails the request with
 * NeedLogonError; otherwise the body becomes a CashierBean or a ParseError.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.net;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResponseRequest extends JsonRequest<CashierBean> {
    private static final String contentType = String.format("application/x-www-form-urlencoded; charset=%s", new Object[]{"utf-8"});

    /**
     * The method value follows Volley's Request.Method, where 0 is GET and 1 is POST.
     */
    private JsonResponseRequest(int method, String url, String body, Response.Listener<CashierBean> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
        Logger.infoWithTag("volley request url", url);
        // 6 second timeout, no retries
        setRetryPolicy(new com.android.volley.DefaultRetryPolicy(6000, 0, 1.0f));
    }

    private JsonResponseRequest(String url, Response.Listener<CashierBean> listener, Response.ErrorListener errorListener) {
        // GET with an empty body, since the parameters are already in the URL.
        this(0, url, "", listener, errorListener);
    }

    public JsonResponseRequest(String url, List<NameValuePair> list, Response.Listener<CashierBean> listener, Response.ErrorListener errorListener) {
        // URLEncodedUtils escapes each name and value as UTF-8. Example: base X with pairs a=1 and
        // b="x y" gives "X?a=1&b=x+y".
        this(new StringBuilder(url).append("?").append(URLEncodedUtils.format(list, "UTF-8")).toString(), listener, errorListener);
    }

    public JsonResponseRequest(String url, Map<String, String> map, Response.Listener<CashierBean> listener, Response.ErrorListener errorListener) {
        // Posts encodeParams(map) as the body; a null or empty map gives a null body.
        this(1, url, encodeParams(map), listener, errorListener);
    }

    /**
     * Joins entries as key=value separated by '&' in the map's iteration order, escaping nothing,
     * so values must already be form-safe; sendCashierRequest URL-encodes its data value before
     * passing it in. Example: {a=1, b=2} gives "a=1&b=2".
     */
    private static String encodeParams(Map<String, String> map) {
        if (map == null || map.size() <= 0) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            stringBuilder.append(entry.getKey());
            stringBuilder.append('=');
            stringBuilder.append(entry.getValue());
            if (iterator.hasNext()) {
                stringBuilder.append('&');
            }
        }
        return stringBuilder.toString();
    }

    @Override
    protected final Response<CashierBean> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset named in Content-Type; Volley's HttpHeaderParser falls back
            // to ISO-8859-1 when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Logger.debugWithTag("volley network result", json);
            // these headers mean the login or the sdk session has expired
            for (Map.Entry<String, String> entry : response.headers.entrySet()) {
                // Only the header name is checked, case-sensitively; its value is ignored.
                if (entry.getKey().equals("passport.login.flag") || entry.getKey().equals("sdk.session.timeout")) {
                    Logger.debug("passport need login  ");
                    // The payment is ended here, before any listener runs, so BaseErrorHandler and
                    // the listener classes only log the NeedLogonError.
                    PayNavigator.finishPayment(PayStatus.NEEDLOGON);
                    return Response.error(new NeedLogonError());
                }
            }
            // A body that is not a JSON object throws JSONException here and becomes a ParseError,
            // which ErrorMessages shows as the parse-error text.
            return Response.success(new CashierBean(new JSONObject(json)), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public final String getBodyContentType() {
        // Replaces JsonRequest's JSON content type so the server reads the encodeParams body as a
        // UTF-8 form.
        return contentType;
    }
}
