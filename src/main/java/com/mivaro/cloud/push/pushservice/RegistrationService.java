/*
 * Turns intents carrying a TOKEN or CALL action into work. For a TOKEN action, handleIntent starts
 * a token request through the TokenRequestManager singleton, but only when no channel token is
 * held. For a CALL action it picks one of four tasks by the "method" extra, builds a MethodMsg
 * from the intent and queues the task on a pool of five threads. Every task shares the context
 * given to the constructor.
 */
package com.mivaro.cloud.push.pushservice;

import android.content.Context;
import android.content.Intent;

import com.mivaro.cloud.push.pushservice.method.Bind;
import com.mivaro.cloud.push.pushservice.method.DelTags;
import com.mivaro.cloud.push.pushservice.method.MethodImpl;
import com.mivaro.cloud.push.pushservice.method.MethodMsg;
import com.mivaro.cloud.push.pushservice.method.SetTags;
import com.mivaro.cloud.push.pushservice.method.Unbind;
import com.mivaro.cloud.push.pushservice.util.LogUtil;
import com.mivaro.cloud.push.pushservice.util.MethodImplThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RegistrationService {
	private static String TAG = "RegistrationService";
	private Context mContext;
	private ExecutorService mExecutorService;

	/**
	 * Calling getInstance here creates the singleton early, so its constructor loads the stored
	 * channel token from PushSettings before any task runs.
	 */
	RegistrationService(Context context) {
		mContext = context;
		// 初始化Manager，预先加载Token
		TokenRequestManager.getInstance();

		final String threadName = "PushService-MethodthreadPool";
		ThreadFactory mThreadFactory = new MethodImplThreadFactory(threadName);

		// With a fixed pool of five threads, at most five method tasks run at once and later
		// submissions wait in the queue.
		mExecutorService = Executors.newFixedThreadPool(5, mThreadFactory);
	}

	private void bind(final Intent intent) {
		MethodMsg msg = new MethodMsg(intent);

		LogUtil.d(TAG, "register packageName is " + msg.mPackageName + ", "
				+ "userId is " + msg.mUserId + ", " + "appId is "
				+ msg.mAppId);

		submit(new Bind(msg, mContext));


	}

	private void delTags(final Intent intent) {
		MethodMsg msg = new MethodMsg(intent);
		// The tags string is passed on unparsed. It is null when the intent has no "tags" extra.
		String param = intent.getStringExtra("tags");

		LogUtil.d(TAG, "unsubscribe packageName is " + msg.mPackageName + ", " + "tags is "
						+ param + "userId is " + msg.mUserId);

		submit(new DelTags(msg, mContext, param));

	}

	private void setTags(final Intent intent) {
		MethodMsg msg = new MethodMsg(intent);
		String param = intent.getStringExtra("tags");

		LogUtil.d(TAG, "subscribe packageName is " + msg.mPackageName + ", "
					+ "tags is " + param);

		submit(new SetTags(msg, mContext, param));

	}

	private void unbind(final Intent intent) {
		MethodMsg msg = new MethodMsg(intent);

		LogUtil.d(TAG, "unregister packageName is " + msg.mPackageName
				+ "userId is " + msg.mUserId + "appId is "
				+ msg.mAppId);

		submit(new Unbind(msg, mContext));

	}

/**
	 * 处理 TOKEN 和 CALL 的 intent。
	 *
	 * @param intent
	 *            the intent to be handled
	 *            如果处理了返回 true.
	 */
	public boolean handleIntent(Intent intent) {
		boolean isHandled = false;
		if (intent != null) {
			LogUtil.d(TAG, "handle intent : " + intent);
			final String action = intent.getAction();


// 			启动 -TOKEN Manager-
			if ("com.mivaro.cloud.push.pushservice.action.TOKEN".equals(action)) {
				LogUtil.d(TAG, "receive request token action");
				// A request starts only when the token is null or empty. Passing true leaves the
				// requester's retry limit at its default.
				if (!TokenRequestManager.getInstance().isChannelExist()) {
					TokenRequestManager.getInstance().requestToken(mContext, true);
				}
				isHandled = true;
			}

			if ("com.mivaro.cloud.push.pushservice.action.CALL".equals(action)) {
				String methodParam = intent.getStringExtra("method");
				LogUtil.d(TAG, "receive method param is " + methodParam);

				// A missing or unknown method value matches no branch and queues nothing, yet the
				// intent is still reported as handled.
				if ("method_register".equals(methodParam)) {
					// 绑定 Method
					bind(intent);
				} else if ("method_unregister".equals(methodParam)) {
					// 注销Method
					unbind(intent);
				} else if ("method_subscribe_tags".equals(methodParam)) {
					// 设置setTags
					setTags(intent);
				} else if ("method_unsubscribe_tags".equals(methodParam)) {
					// 删除delTags
					delTags(intent);
				}

				isHandled = true;
			}
		}

		// False only for a null intent or an action other than TOKEN or CALL.
		return isHandled;
	}

	/**
	 * The Future from submit is dropped, so a task's result or exception is not seen here.
	 */
	public void submit(MethodImpl method) {
		mExecutorService.submit(method);
	}
}
