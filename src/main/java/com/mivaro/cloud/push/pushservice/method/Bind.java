/*
 * Registers the device and an app with the server by posting a form to devRegister.htm under
 * PushConfig's server address. It plugs into MethodImpl's flow. preOperate fills the form with the
 * app code, device ID, hardware and OS details, package name and, when present, user ID, channel
 * and regId. postOperate sees the body of a 200 response before it is reported.
 */
package com.mivaro.cloud.push.pushservice.method;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.mivaro.cloud.push.pushservice.PushConfig;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.cloud.push.pushservice.util.LogUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册设备和应用信息的方法
 * 
 */
public class Bind extends MethodImpl {
	private static String TAG = "Register";
	private String channel = "";
	private String regId = "";

	public Bind(MethodMsg methodMsg, Context context) {
		// Empty channel and regId mean preOperate leaves those fields out of the form.
		this(methodMsg, context, "", "");
	}

	public Bind(MethodMsg methodMsg, Context context, String channel,
			String regId) {
		super(methodMsg, context);
		// The URL must be set here, because sendRequest gives up with false when mUrl is empty.
		setUrl(PushConfig.getServer() + "/devRegister.htm");
		this.channel = channel;
		this.regId = regId;
	}

	@Override
	protected void addExtraToIntent(Intent intent) {

	}

	@Override
	protected void handleErrResponse(String result) {

	}

	@Override
	protected String postOperate(String result) {
		// Reading "reg" only checks the body: a missing key or non-JSON text is logged, and the
		// body is returned unchanged either way.
		try {
			new JSONObject(result).getString("reg");
		} catch (JSONException e) {
			LogUtil.e(e);
		}
		return result;
	}

	@Override
	protected void preOperate(List<BasicNameValuePair> params) {
		params.add(new BasicNameValuePair("appCode", mRequest.mAppId));
		if (!TextUtils.isEmpty(mRequest.mUserId)) {
			params.add(new BasicNameValuePair("userId",
				mRequest.mUserId));
		}
		params.add(new BasicNameValuePair("deviceId", PushManager
				.getDeviceID(mContext)));
		params.add(new BasicNameValuePair("factory", Build.MANUFACTURER));
		params.add(new BasicNameValuePair("deviceType", (isPad() ? "平板" : "手机") ));
		params.add(new BasicNameValuePair("model", Build.MANUFACTURER + Build.MODEL));
		params.add(new BasicNameValuePair("osVersion", Build.DISPLAY));
		params.add(new BasicNameValuePair("osSdkVersion", "android "  + Build.VERSION.RELEASE));
		params.add(new BasicNameValuePair("sdkVersion", "v1.2.1-alpha"));

		if (!TextUtils.isEmpty(channel)) {
			params.add(new BasicNameValuePair("channel", channel));
		}

		if (!TextUtils.isEmpty(regId)) {
			params.add(new BasicNameValuePair("regId", regId));
		}
		
		// Falls back to this process's own package name when the request names none.
		if (!TextUtils.isEmpty(mRequest.mPackageName)) {
			params.add(new BasicNameValuePair("pkgName", mRequest.mPackageName));
		} else {
			params.add(new BasicNameValuePair("pkgName", mContext.getPackageName()));
		}

		LogUtil.d(TAG, "app register param is " + params.toString());
	}

    private boolean isPad() {
      // Masks the size bits of screenLayout; LARGE and XLARGE count as a tablet. For example a
      // phone reporting SIZE_NORMAL (2) is below LARGE (3) and returns false.
      return (mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
