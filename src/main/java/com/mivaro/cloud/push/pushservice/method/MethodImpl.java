/*
 * Base for server calls run on a worker thread. run() calls processRequest, which checks the
 * request and the network and makes sure a channel token exists. Then sendRequest posts form data,
 * and each outcome is broadcast with a result code to the requesting package. Subclasses set the
 * address with setUrl and hook in through preOperate (form fields), postOperate (success body),
 * handleErrResponse (duplicate-registration code) and addExtraToIntent (extra broadcast fields).
 * The token wait is coordinated through TokenRequestManager's monitor, shared by all requests.
 */
package com.mivaro.cloud.push.pushservice.method;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mivaro.cloud.push.common.net.NetworkConnManager;
import com.mivaro.cloud.push.common.net.PushHttpClient;
import com.mivaro.cloud.push.pushservice.PushConstants;
import com.mivaro.cloud.push.pushservice.TokenRequestManager;
import com.mivaro.cloud.push.pushservice.util.LogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器发送请求的基类
 * 
 */
public abstract class MethodImpl implements Runnable {

	private static String TAG = "PushMethodImpl";

	protected Context mContext;

	protected MethodMsg mRequest;

	protected String mUrl;

	public MethodImpl(MethodMsg methodMsg, Context context) {
		mRequest = methodMsg;
		// Keeps the application context so the request does not hold on to a caller's Activity or
		// Service.
		mContext = context.getApplicationContext();
	}

	protected void addExtraToIntent(Intent intent) {

	}

	protected void handleErrResponse(String result) {

	}

	/**
	 * Parses the numeric code and wraps the message as {"result_msg": ...}; e.g. code "5" with
	 * message "busy" is reported as 5 with {"result_msg":"busy"}.
	 */
	protected void handleResponse(String resultCode, String resultMsg) {
		int errorCode;
		try {
			errorCode = Integer.parseInt(resultCode);
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("result_msg", resultMsg);
			reportResult(errorCode, jsonObj.toString().getBytes());
		} catch (JSONException e) {
			LogUtil.e(TAG, e.getMessage());
		}
	}

	protected String postOperate(String result) {
		return result;
	}

	protected void preOperate(List<BasicNameValuePair> params) {

	}

	/**
	 * 发送请求
	 */
	protected void processRequest() {

		// A missing or empty method ends silently, with no result broadcast.
		if (mRequest == null || TextUtils.isEmpty(mRequest.mMethod)) {
			return;
		}

		// Every method except UNBIND needs a package name, since results are addressed to that
		// package; without one it returns silently.
		if (!mRequest.mMethod
				.equals("com.mivaro.cloud.push.pushservice.action.UNBIND")
				&& TextUtils.isEmpty(mRequest.mPackageName)) {
			return;
		}

		if (!NetworkConnManager.isNetworkConnected(mContext)) {
			LogUtil.e(TAG, "Network is not connected");
			reportResult(PushConstants.RESULT_NETWORK_ERROR);
			return;
		}

		TokenRequestManager tokenRequestManager = TokenRequestManager
				.getInstance();
		// Holds the manager's monitor while starting a token request, then waits until isDone() is
		// true. Whatever finishes the token request must set the done flag and call notify on this
		// same object, or the thread stays blocked.
		synchronized (tokenRequestManager) {
			if (!tokenRequestManager.isChannelExist()) {
				tokenRequestManager.requestToken(mContext, false);
				tokenRequestManager.setDoneFlag(false);
				try {
					while (!tokenRequestManager.isDone()) {
						tokenRequestManager.wait();
					}
				} catch (InterruptedException e) {
					LogUtil.e(TAG, e.getMessage());
				}
			}
		}

		// Checked again after the wait, since the token request may have ended without a channel.
		if (!tokenRequestManager.isChannelExist()) {
			reportResult(PushConstants.RESULT_SERVICE_NOT_AVAILABLE);
			return;
		}

		boolean isRequestSucc = sendRequest();
		LogUtil.i(TAG, "send request result is " + isRequestSucc);
	}

	@Deprecated
	protected void reportInternalResult(int errorCode, byte[] jsonObjContent) {
		// Unlike reportResult, it is not limited to one package, and it adds the app ID.
		Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.internal.RECEIVE");
		intent.putExtra("method", mRequest.mMethod);
		intent.putExtra("result_code", errorCode);
		intent.putExtra("result_message", new String(
				jsonObjContent));
		intent.putExtra("appid", mRequest.mAppId);
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		this.addExtraToIntent(intent);
		LogUtil.d(TAG, "broadcast internal method result "
				+ " ,method:" + mRequest.mMethod
				+ " ,content : " + new String(jsonObjContent)
				+ " ,errorCode : " + errorCode);
		mContext.sendBroadcast(intent);
	}

	protected void reportResult(int errorCode) {
		// Uses PushConstants' text for the code as the message.
		reportResult(errorCode, PushConstants.getErrorMsg(
				errorCode).getBytes());
	}

	protected void reportResult(int errorCode, byte[] jsonObjContent) {
		Intent intent = new Intent("com.mivaro.cloud.push.pushservice.action.RESULT");
		intent.putExtra("method", mRequest.mMethod);
		intent.putExtra("result_code", errorCode);
		intent.putExtra("result_message", new String(
				jsonObjContent));
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		this.addExtraToIntent(intent);
		// When the request has no package name, nothing is broadcast.
		if (!TextUtils.isEmpty(mRequest.mPackageName)) {
			intent.setPackage(mRequest.mPackageName);
			LogUtil.d(TAG, "broadcast result " + "to " + mRequest.mPackageName
					+ " ,method :" + mRequest.mMethod + " ,content : "
					+ new String(jsonObjContent) + " ,resultCode : "
					+ errorCode);
			mContext.sendBroadcast(intent);
		}
	}

	@Override
	public void run() {
		this.processRequest();
	}

	/**
	 * Returns true only when the server answered HTTP 200; every other path ends with false.
	 */
	public boolean sendRequest() {
		LogUtil.i(TAG, "send request");
		boolean reportInternalResult = true;
		if (TextUtils.isEmpty(mUrl)) {
			LogUtil.e(TAG, "request url is null");
			return false;
		}
		LogUtil.d(TAG, "request url is " + mUrl);

		PushHttpClient httpClient = new PushHttpClient(mContext);
		HttpPost httppost = null;
		HttpResponse response = null;
		boolean isServerError = false;

		try {
			httppost = new HttpPost(mUrl);
			httppost.addHeader("Content-Type",
					"application/x-www-form-urlencoded");

			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			// Subclass adds its form fields before the body is built, UTF-8 encoded.
			preOperate(params);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
					"UTF-8");
			httppost.setEntity(entity);
			response = httpClient.execute(httppost);
			int statusCode = response.getStatusLine().getStatusCode();

			// success
			if (statusCode == HttpURLConnection.HTTP_OK) {
				String result = EntityUtils.toString(response.getEntity());
				LogUtil.i(TAG, "server success response is " + result);
				// The success body goes through postOperate and is reported with code 0.
				reportResult(0, postOperate(result).getBytes());
				return true;
			} else {
				// error code
				LogUtil.i(TAG, "server error response is " + response.getStatusLine());
				// Only a 503 reply has its errorCode and errorMsg headers read; other statuses
				// leave errorCode empty.
				if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_UNAVAILABLE) {
					isServerError = true;
				}
			}
			String result = EntityUtils.toString(response.getEntity());
			String errorCode = "";
			String errorMsg = "";
			if (isServerError) {
				// If either header is absent, getFirstHeader returns null and the resulting
				// exception reaches the generic catch, which reports service-not-available because
				// isServerError is already true.
				errorCode = response.getFirstHeader("errorCode").getValue();
				errorMsg = response.getFirstHeader("errorMsg").getValue();
			}

			// Maps the reply to a code: "8-01" is duplicate registration and also goes to
			// handleErrResponse, "9-01" is not registered, any other 503 is a method error with
			// the body as message. Any other status, e.g. 404, leaves errorCode empty and is
			// reported as a server internal error with the body.
			if ("8-01".equals(errorCode)) {
				errorCode = Integer.toString(PushConstants.RESULT_CLIENT_DUPLICATE_REGISTERE);
				handleErrResponse(errorCode);
			} else if ("9-01".equals(errorCode)) {
				errorCode = Integer.toString(PushConstants.RESULT_CLIENT_NOT_REGISTERED);
			} else if (isServerError) {
				errorCode = Integer.toString(PushConstants.RESULT_METHOD_ERROR);
				errorMsg = result;
			}

			if (TextUtils.isEmpty(errorCode)) {
				errorCode = Integer.toString(PushConstants.RESULT_SERVER_INTERNAL_ERROR);
				errorMsg = result;
			}
			handleResponse(errorCode, errorMsg);
			reportInternalResult = false;
		} catch (IOException e) {
			LogUtil.e(TAG, e.getMessage());
			// Network or stream failures during the call are reported as service not available.
			reportResult(PushConstants.RESULT_SERVICE_NOT_AVAILABLE);
			reportInternalResult = false;
		} catch (Exception e) {
			LogUtil.e(TAG, e.getMessage());
			if (isServerError) {
				reportResult(PushConstants.RESULT_SERVICE_NOT_AVAILABLE);
			} else {
				reportResult(PushConstants.RESULT_UNKNOWN);
			}
			return false;
		} finally {
			// The client is closed on every path, including early returns.
			httpClient.close();
		}
		return reportInternalResult;
	}


	protected void setUrl(String url) {
		mUrl = url;
	}
	
}
