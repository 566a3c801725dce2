/*
 * Sends a device unregister request to the devUnRegister endpoint through MethodImpl, adding app
 * code, device id and an optional user id as form parameters and passing the server's reply back
 * unchanged.
 */
package com.mivaro.cloud.push.pushservice.method;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.cloud.push.pushservice.PushConfig;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.cloud.push.pushservice.util.LogUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能描述：解除绑定，对应注册
 * 
 * 主要依靠父类MethodImpl实现，提供了设置URL，前期处理参数，后期说明返回消息的方式
 */
public class Unbind extends MethodImpl {
	private static String TAG = "UnRegister";

	public Unbind(MethodMsg request, Context context) {
		super(request, context);

		setUrl(PushConfig.getServer() + "/devUnRegister.htm");
	}

	@Override
	protected String postOperate(String body) {

		try {
			JSONObject json = new JSONObject(body);
			// A missing unReg field or non-JSON body is only logged; the body is returned as-is
			// either way.
			json.getString("unReg");
		} catch (JSONException e) {
			LogUtil.e(e);
		}
		
		// 直接返回这个结果
		return body;
	}

	@Override
	protected void preOperate(List<BasicNameValuePair> paramList) {
		paramList.add(new BasicNameValuePair("appCode", mRequest.mAppId));
		paramList.add(new BasicNameValuePair("deviceId", PushManager.getDeviceID(mContext)));
		// userId is sent only when non-empty, so null and empty both omit it.
		if(!TextUtils.isEmpty(mRequest.mUserId)) {
			paramList.add(new BasicNameValuePair("userId", mRequest.mUserId));
		}

		LogUtil.d(TAG, "Unregister app param is " + paramList.toString());
	}
}
