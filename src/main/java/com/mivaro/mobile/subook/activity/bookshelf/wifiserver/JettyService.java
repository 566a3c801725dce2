package com.mivaro.mobile.subook.activity.bookshelf.wifiserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.a.a.e.ai;
import org.a.a.f.g;
import org.a.a.f.l;

public class JettyService extends Service {

	ai server;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		server = new ai((byte) 0);
		g context = new g((byte) 0);
		context.a(new l(new WifiBookServlet()), "/*");
		context.a(new l(new WifiBookServlet()), "/file");
		context.a(new l(new StaticResourceServlet()), "/res");
		server.a(context);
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
