/*
 * Runnable that stops the service's Jetty server, unless it is already stopped, and waits for it
 * to finish; exceptions are swallowed.
 */
package com.mivaro.mobile.subook.activity.bookshelf.wifiserver;

final class ServerStopTask implements Runnable {
	final JettyService owner;

	ServerStopTask(JettyService ips) {
		owner = ips;
	}

	@Override
	public final void run() {
		try {
			
			if (!owner.server.isStopped()) {
				owner.server.stop();
				owner.server.join();
			}
		} catch (InterruptedException x) {
		} catch (Exception e) {
		}
	}
}
