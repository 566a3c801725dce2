package com.mivaro.statistics.tools;

import android.os.Message;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a location over HTTP and reports it to locator.handler: what 6 carries
 * "country&province&city", what 7 carries an error code string.
 */
final class LocatePositionThread extends Thread {
	final IpLocator locator;

	LocatePositionThread(IpLocator locator) {
		this.locator = locator;
	}

	public final void run() {
		int sentMark = 1;
		int sent = 0;
		String errorCode = null;
		try {
			HttpClient httpClient = new DefaultHttpClient();
			// Both connect and read time out after 20000 ms, so the thread ends within bounded
			// time.
			httpClient.getParams().setParameter(
					"http.connection.timeout", Integer.valueOf(20000));
			httpClient.getParams().setParameter(
					"http.socket.timeout", Integer.valueOf(20000));
			HttpGet httpGet = new HttpGet(this.locator.url);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			// The HTTP status stays the reported code when the status is not 200 and no message
			// was sent.
			errorCode = String.valueOf(statusCode);
			if (statusCode == 200) {
				String content = EntityUtils.toString(httpResponse.getEntity());
				StatisticsLog.debug("locatePosition=" + content);
				JSONObject jsonObj = new JSONObject(content);
				int ret = jsonObj.getInt("ret");
				// A ret other than 1 is reported as "197"; a missing field throws JSONException
				// and reports "198".
				if (ret == 1) {
					sent = sentMark;
					String country = jsonObj.getString("country");
					String province = jsonObj.getString("province");
					String city = jsonObj.getString("city");
					Message msg = new Message();
					msg.obj = (country + "&" + province + "&" + city);
					msg.what = 6;
					this.locator.handler.sendMessage(msg);
				} else {
					errorCode = "197";
				}
			}
		} catch (ClientProtocolException clientProtocolException) {
			Message msg = new Message();
			msg.obj = "104";
			msg.what = 7;
			this.locator.handler.sendMessage(msg);
			return;
		} catch (IOException ioException) {
			// Host lookup failure maps to "101", connect timeout to "102", read timeout to "103",
			// any other I/O failure to "199".
			if (ioException instanceof UnknownHostException)
				errorCode = "101";
			else if (ioException instanceof SocketTimeoutException)
				errorCode = "103";
			else if (ioException instanceof ConnectTimeoutException)
				errorCode = "102";
			else
				errorCode = "199";
			Message msg = new Message();
			msg.obj = errorCode;
			msg.what = 7;
			this.locator.handler.sendMessage(msg);
			return;
		} catch (JSONException jsonException) {
			Message msg = new Message();
			msg.obj = "198";
			msg.what = 7;
			this.locator.handler.sendMessage(msg);
			return;
		} catch (Exception exception) {
			Message msg = new Message();
			msg.obj = "198";
			msg.what = 7;
			this.locator.handler.sendMessage(msg);
			return;
		} catch (Throwable throwable) {
			// errors are reported with the last code before being rethrown
			if (sent == 0) {
				Message msg = new Message();
				msg.obj = errorCode;
				msg.what = 7;
				this.locator.handler.sendMessage(msg);
			}
			throw throwable;
		}
		// Reached on a non-200 status or ret != 1; exactly one message goes out per run.
		if (sent == 0) {
			Message msg = new Message();
			msg.obj = errorCode;
			msg.what = 7;
			this.locator.handler.sendMessage(msg);
		}
		return;
	}
}
