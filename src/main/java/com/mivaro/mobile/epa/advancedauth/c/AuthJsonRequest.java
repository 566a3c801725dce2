/*
 * Volley GET request with no body whose reply becomes a BaseBean for the listener. The body is
 * decoded with the charset from the headers. If a login-flag or session-timeout header name is
 * present, a bare bean with code 5015 is returned and the body is not read. Otherwise the body is
 * parsed as one JSON object.
 */
package com.mivaro.mobile.epa.advancedauth.c;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import com.mivaro.mobile.epa.advancedauth.b.BaseBean;

public final class AuthJsonRequest extends JsonRequest<BaseBean> {

	public AuthJsonRequest(String url, Response.Listener<BaseBean> listener, Response.ErrorListener errorListener) {
		super(Request.Method.GET, url, null, listener, errorListener);
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {
        Response dataWrapper = null;
		try {
			String parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			// Header names are compared exactly, so a differently cased name does not trigger
			// 5015.
			Set<Entry<String, String>> headerEntries = response.headers.entrySet();
			Iterator<Entry<String, String>> iterator = headerEntries.iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				String key = entry.getKey();
				// login flag or session timeout header: answer with code 5015
				if (key.equals("passport.login.flag")
						|| key.equals("sdk.session.timeout")) {
					BaseBean base = new BaseBean();
					base.setResponseCode("5015");
					dataWrapper =Response.success(base, HttpHeaderParser.parseCacheHeaders(response));
					return dataWrapper;
				}
			}

			// Only a body that is not a JSON object reaches the JSONException catch. Errors inside
			// BaseBean's own parse are logged there, and the request still succeeds.
			JSONObject jsonObject = new JSONObject(parsed);
			dataWrapper =Response.success(new BaseBean(jsonObject),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
            dataWrapper = Response.error(new ParseError(e));

		} catch (JSONException je) {
            dataWrapper = Response.error(new ParseError(je));
		}
		return dataWrapper;
	}

}
