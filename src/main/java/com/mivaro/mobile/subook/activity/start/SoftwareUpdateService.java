/*
 * Downloads the update package described by a StartupConfig on a DownloadTask that receives this
 * service. The config, install flag, progress and notification fields are kept on the service for
 * that task.
 */
package com.mivaro.mobile.subook.activity.start;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.text.TextUtils;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.startup.StartupConfig;

public class SoftwareUpdateService extends Service {

	private SNApplication app;
	private DownloadTask downloadTask;

	StartupConfig updateInfo;
	Context context;
	boolean installAfterDownload;
	int progress;

	NotificationManager notificationManager = null;
	Notification.Builder notificationBuilder = null;
	Notification notification;

	boolean downloading = false;

	public SoftwareUpdateService() {
		super();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		app = SNApplication.getInstance();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			updateInfo = (StartupConfig) intent.getSerializableExtra(StartupConfig.class.getSimpleName());
			installAfterDownload = intent.getBooleanExtra("isneedinstall", false);
		}
		// A new task starts only when none is running, so repeated starts during a download just
		// replace the config and install flag; with no config or no download URL the service stops
		// itself.
		if (downloadTask == null || downloadTask.getStatus() != AsyncTask.Status.RUNNING) {
			if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getDownloadUrl())) {
				downloadTask = new DownloadTask(this);
				downloadTask.execute();
			} else {
				stopSelf();
			}
		}
		return Service.START_REDELIVER_INTENT;
	}

}
