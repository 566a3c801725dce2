/*
 * Android service that hosts an embedded Jetty HTTP server on port 8080. onCreate builds the
 * server and its servlet routes. Each start command runs ServerStartTask on a new thread, and
 * destruction runs ServerStopTask the same way, so the blocking start, join and stop calls stay
 * off the main thread. Both tasks reach the server through the package-visible server field.
 */
package com.mivaro.mobile.subook.activity.bookshelf.wifiserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class JettyService extends Service {

	Server server;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		server = new Server(8080);
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(new ServletHolder(new WifiBookServlet()), "/*");
		context.addServlet(new ServletHolder(new WifiBookServlet()), "/file");
		context.addServlet(new ServletHolder(new StaticResourceServlet()), "/res");
		server.setHandler(context);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			new Thread(new ServerStopTask(this)).start();
		} catch (Exception e) {

		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new ServerStartTask(this)).start();
		return super.onStartCommand(intent, flags, startId);
	}

}
