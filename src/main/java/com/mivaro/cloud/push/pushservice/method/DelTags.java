package com.mivaro.cloud.push.pushservice.method;

import android.content.Context;
import android.text.TextUtils;

import com.mivaro.cloud.push.pushservice.PushConfig;
import com.mivaro.cloud.push.pushservice.PushManager;
import com.mivaro.cloud.push.pushservice.util.LogUtil;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 取消订阅标签的方法
 */
public class DelTags extends MethodImpl {
	private static String TAG = "DelTags";
	private String tags;

	public DelTags(MethodMsg methodMsg, Context context, String tags) {
		super(methodMsg, context);
		setUrl(PushConfig.getServer() + "/delTags.htm");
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

		LogUtil.d(TAG, "delTags param is " + params.toString());
	}
}
