/*
 * Runnable that stops the service's Jetty server if it is running, starts it again, then blocks
 * its thread on the server's thread pool until the pool ends; any exception ends the task
 * silently.
 */
package com.mivaro.mobile.subook.activity.bookshelf.wifiserver;

final class ServerStartTask implements Runnable {
	final JettyService owner;

	ServerStartTask(JettyService ips) {
		owner = ips;
	}

	@Override
	public final void run() {
		try {
			if (!owner.server.isStopped())
				owner.server.stop();
			owner.server.start();
			owner.server.getThreadPool().join();
		} catch (InterruptedException x) {
		} catch (Exception e) {
		}

	}
}
