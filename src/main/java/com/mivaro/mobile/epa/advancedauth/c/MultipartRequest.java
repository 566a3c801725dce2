/*
 * Volley POST request that uploads a map of text and image fields as a multipart form and turns
 * the reply into a BaseBean. The constructor fills the shared multipart entity, which
 * getBodyContentType and getBody later read, so the boundary in the header matches the body.
 * Replies are parsed like the GET request: a login-flag or session-timeout header yields code
 * 5015, and otherwise the JSON body becomes the bean.
 */
package com.mivaro.mobile.epa.advancedauth.c;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

import com.mivaro.mobile.epa.advancedauth.b.BaseBean;

public final class MultipartRequest extends Request {

	MultipartEntity multipartBuilder = new MultipartEntity();

	private Response.Listener listener;

	public MultipartRequest(String url, Map<String, Object> files,
			Response.Listener listener, Response.ErrorListener errorListener) {
		super(Request.Method.POST, url, errorListener);
		this.listener = listener;
		Set<String> keys = files.keySet();
		Iterator<String> iterator = keys.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			Object object = files.get(key);
			// String values become text parts, and byte arrays become file parts named after the
			// key plus ".png". Values of any other type, and strings whose encoding fails, are
			// left out with no error.
			if (object instanceof String) {
				try {
					multipartBuilder.addPart(key,
							new StringBody((String) object));
				} catch (UnsupportedEncodingException e) {
				}
			} else if (object instanceof byte[]) {
				multipartBuilder.addPart(key, new ByteArrayBody(
						(byte[]) object, key + ".png"));
			}
		}
		// A 30,000 ms timeout with zero retries, so a slow or failed upload is not sent again.
		DefaultRetryPolicy policy = new DefaultRetryPolicy(30 * 1000,
				0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		setRetryPolicy(policy);

	}


	@Override
	protected Response<BaseBean> parseNetworkResponse(NetworkResponse response) {
        Response<BaseBean> dataWrapper = null;
		try {
			String parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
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
					return Response.success(base, HttpHeaderParser.parseCacheHeaders(response));
				}
			}
			JSONObject jsonObject = new JSONObject(parsed);
			dataWrapper = Response.success(new BaseBean(jsonObject),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			dataWrapper = Response.error(new ParseError(e));
		} catch (JSONException je) {
			dataWrapper = Response.error(new ParseError(je));
		}
		return dataWrapper;
	}

	@Override
	protected void deliverResponse(Object response) {
		// The cast holds because parseNetworkResponse only yields BaseBean successes. A null
		// listener drops the response silently.
		BaseBean baseBean = (BaseBean) response;
		if (listener != null) {
			listener.onResponse(baseBean);
		}
	}

	@Override
	public String getBodyContentType() {
		// Returns the entity's content type, which carries its boundary.
		return multipartBuilder.getContentType().getValue();
	}

	@Override
	public byte[] getBody() {
		// Serialises the whole entity into memory on each call. If writing fails, the trace is
		// printed and null is returned as the body.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] byteArray = null;
		try {
			multipartBuilder.writeTo(baos);
			byteArray = baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return byteArray;
	}

}
