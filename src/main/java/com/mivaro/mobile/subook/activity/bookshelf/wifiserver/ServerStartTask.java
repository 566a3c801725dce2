package com.mivaro.mobile.subook.activity.bookshelf.wifiserver;

final class ServerStartTask implements Runnable {
	final JettyService owner;

	ServerStartTask(JettyService ips) {
		owner = ips;
	}

	@Override
	public final void run() {
		try {
			if (!owner.server.E())
				owner.server.A();
			owner.server.z();
			owner.server.d().b();
		} catch (InterruptedException x) {
		} catch (Exception e) {
		}

	}
}
