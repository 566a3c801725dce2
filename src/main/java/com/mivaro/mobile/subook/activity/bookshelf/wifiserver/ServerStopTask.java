package com.mivaro.mobile.subook.activity.bookshelf.wifiserver;

final class ServerStopTask implements Runnable {
	final JettyService owner;

	ServerStopTask(JettyService ips) {
		owner = ips;
	}

	@Override
	public final void run() {
		try {
			
			if (!owner.server.E()) {
				owner.server.A();
				owner.server.k();
			}
		} catch (InterruptedException x) {
		} catch (Exception e) {
		}
	}
}
