/*
 * Wraps Apache's DefaultHttpClient with 30-second connect and read timeouts, an 8192-byte socket
 * buffer, an optional user agent and Expect: 100-continue turned off. executeSafely rethrows a
 * NullPointerException from execute as a ClientProtocolException, so callers can handle it as an
 * IOException. mLeakedException doubles as an open flag: close shuts the connection manager down
 * and clears it, and finalize logs it as a leak if close never ran.
 */
package com.mivaro.cloud.push.common.net;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.cloud.push.pushservice.util.LogUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class PushHttpClient extends DefaultHttpClient {

	/**
	 * Created while the client is constructed, so the stack trace it logs points to where an
	 * unclosed client was made; null means close has run.
	 */
	private RuntimeException mLeakedException = new IllegalStateException("PushHttpClient not free");

	private static final String TAG = "PushHttpClient";

	public PushHttpClient(Context context) {
		this(context, null, null);
	}

	public PushHttpClient(Context context, NetworkConnManager networkConnManager) {
		this(context, null, networkConnManager);
	}

	public PushHttpClient(Context context, String userAgent) {
		this(context, userAgent, null);
	}

	public PushHttpClient(Context context, String userAgent, NetworkConnManager networkConnManager) {
		HttpConnectionParams.setConnectionTimeout(getParams(), 30000);
	    HttpConnectionParams.setSoTimeout(getParams(), 30000);
	    HttpConnectionParams.setSocketBufferSize(getParams(), 8192);
	    // A null or empty agent leaves the default user agent in place.
	    if (!TextUtils.isEmpty(userAgent)){
	    	HttpProtocolParams.setUserAgent(getParams(), userAgent);
	    }
	}

	public HttpResponse executeSafely(HttpUriRequest request) throws IOException {
		try {
			return execute(request);
		} catch (NullPointerException e) {
			throw new ClientProtocolException(e);
		}
	}

	/**
	 * Only the first call shuts the connection manager down; later calls find the flag null and do
	 * nothing.
	 */
	public void close() {
		if (null != mLeakedException) {
			getConnectionManager().shutdown();
			mLeakedException = null;
		}
	}

	@Override
	protected HttpParams createHttpParams(){
		HttpParams params = super.createHttpParams();
		HttpProtocolParams.setUseExpectContinue(params, false);
		return params;	
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (null != mLeakedException) {
			LogUtil.e(TAG, "There is a Leak", mLeakedException);
		}
	}
}
