package com.mivaro.cloud.push.pushservice.method;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.cloud.push.pushservice.PushConfig;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.cloud.push.pushservice.util.LogUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 订阅标签的方法
 */
public class SetTags extends MethodImpl {
	private static String TAG = "SetTags";
	private String tags;

	public SetTags(MethodMsg methodMsg, Context context, String tags) {
		super(methodMsg, context);
		setUrl(PushConfig.getServer() + "/setTags.htm");
		this.tags = tags;
	}

	@Override
	protected void preOperate(List<BasicNameValuePair> params) {
		params.add(new BasicNameValuePair("appCode", mRequest.mAppId));
		params.add(new BasicNameValuePair("deviceId", PushManager.getDeviceID(mContext)));
		if (!TextUtils.isEmpty(mRequest.mUserId)) {
			params.add(new BasicNameValuePair("userId", mRequest.mUserId));
		}
		params.add(new BasicNameValuePair("tags", tags));

		LogUtil.d(TAG, "setTags param is " + params.toString());
	}
}
