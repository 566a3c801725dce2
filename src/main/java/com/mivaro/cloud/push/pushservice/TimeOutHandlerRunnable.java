package com.mivaro.cloud.push.pushservice;

import com.mivaro.cloud.push.pushservice.util.LogUtil;

/**
 * 连接或发送超时：按连接断开处理
 */
final class TimeOutHandlerRunnable implements Runnable {

	private final PushConnManager manager;

	TimeOutHandlerRunnable(PushConnManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		LogUtil.i("PushConnManager", "连接或发送超时");
		manager.handleException();
	}
}
