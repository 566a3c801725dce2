package com.mivaro.mobile.rechargepaysdk.pay.common.net;

import com.android.volley.n;
import com.android.volley.p;
import com.android.volley.toolbox.g;
import com.android.volley.toolbox.s;
import com.android.volley.x;
import com.android.volley.y;
import com.android.volley.z;
import com.mivaro.mobile.rechargepaysdk.pay.PayStatus;
import com.mivaro.mobile.rechargepaysdk.pay.common.net.model.CashierBean;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.PayNavigator;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger2;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form-encoded request whose response body is parsed as JSON into a CashierBean.
 */
public final class JsonResponseRequest extends s<CashierBean> {
    private static final String contentType = String.format("application/x-www-form-urlencoded; charset=%s", new Object[]{"utf-8"});

    private JsonResponseRequest(int method, String url, String body, z<CashierBean> listener, y errorListener) {
        super(method, url, body, listener, errorListener);
        Logger2.infoWithTag("volley request url", url);
        // 6 second timeout, no retries
        a(new com.android.volley.f(6000, 0, 1.0f));
    }

    private JsonResponseRequest(String url, z<CashierBean> listener, y errorListener) {
        // Method 0 is a GET; the parameters are already part of the url.
        this(0, url, "", listener, errorListener);
    }

    public JsonResponseRequest(String url, List<NameValuePair> list, z<CashierBean> listener, y errorListener) {
        // Parameters are URL-encoded as UTF-8 and appended after "?", so the url passed in must
        // not already carry a query string.
        this(new StringBuilder(url).append("?").append(URLEncodedUtils.format(list, "UTF-8")).toString(), listener, errorListener);
    }

    public JsonResponseRequest(String url, Map<String, String> map, z<CashierBean> listener, y errorListener) {
        // Method 1 is a POST with the form body built from the map.
        this(1, url, encodeParams(map), listener, errorListener);
    }

    /**
     * Returns null for a null or empty map. Keys and values are joined as written with no URL
     * encoding, so callers must encode any value that holds "&" or "=".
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
            // The separator goes only between pairs, so {a=1, b=2} becomes "a=1&b=2" with no
            // trailing "&".
            if (iterator.hasNext()) {
                stringBuilder.append('&');
            }
        }
        return stringBuilder.toString();
    }

    @Override
    protected final x<CashierBean> a(n response) {
        try {
            // Decodes the body with the charset named in the response headers.
            String json = new String(response.b, g.a(response.c));
            Logger2.debugWithTag("volley network result", json);
            // these headers mean the login or the sdk session has expired
            for (Map.Entry<String, String> entry : response.c.entrySet()) {
                if (entry.getKey().equals("passport.login.flag") || entry.getKey().equals("sdk.session.timeout")) {
                    Logger2.debug("passport need login  ");
                    // The payment flow is ended as needing login before the error reaches the
                    // listener, so listeners only log NeedLogonError.
                    PayNavigator.finishPayment(PayStatus.NEEDLOGON);
                    return x.a(new NeedLogonError());
                }
            }
            // The result carries cache entry data taken from the response headers.
            return x.a(new CashierBean(new JSONObject(json)), g.a(response));
        } catch (UnsupportedEncodingException e) {
            return x.a(new p(e));
        } catch (JSONException e2) {
            return x.a(new p(e2));
        }
    }

    @Override
    public final String n() {
        // Every request sends this form content type with a UTF-8 charset.
        return contentType;
    }
}
