package com.mivaro.cloud.push.pushservice;

/**
 * 关闭push service
 */
final class StopRunnable implements Runnable {

	private final PushService service;

	StopRunnable(PushService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.stopSelf();
	}
}
