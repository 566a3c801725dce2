package com.mivaro.mobile.subook.activity.start;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.ApkUtil;
import com.mivaro.mobile.subook.utils.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update APK of the service's StartupConfig into ApkUtil.getApkFile(), showing the
 * progress in a notification, and installs it when the service was asked to.
 */
final class DownloadTask extends AsyncTask<Void, Integer, File> {

    private static final int NOTIFICATION_ID = 0x5b00;

    final SoftwareUpdateService service;

    DownloadTask(SoftwareUpdateService service) {
        this.service = service;
    }

    @Override
    protected final void onPreExecute() {
        service.downloading = true;
        service.progress = 0;
        service.notificationManager = (NotificationManager) service.context.getSystemService(Context.NOTIFICATION_SERVICE);
        service.notificationBuilder = new Notification.Builder(service.context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(service.context.getString(R.string.app_name))
                .setOngoing(true)
                .setProgress(100, 0, false);
        service.notification = service.notificationBuilder.build();
        service.notificationManager.notify(NOTIFICATION_ID, service.notification);
    }

    @Override
    protected final File doInBackground(Void... params) {
        File apk = ApkUtil.getApkFile();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(service.updateInfo.getDownloadUrl()).openConnection();
            int total = connection.getContentLength();
            apk.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    publishProgress(percent);
                }
            }
            out.close();
            in.close();
            return apk;
        } catch (Exception e) {
            e.printStackTrace();
            apk.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected final void onProgressUpdate(Integer... values) {
        service.progress = values[0];
        service.notificationBuilder.setProgress(100, service.progress, false);
        service.notification = service.notificationBuilder.build();
        service.notificationManager.notify(NOTIFICATION_ID, service.notification);
    }

    @Override
    protected final void onPostExecute(File apk) {
        service.downloading = false;
        service.notificationManager.cancel(NOTIFICATION_ID);
        if (apk != null) {
            ApkUtil.setDownAll(true);
            if (service.installAfterDownload) {
                DeviceUtils.installApk(service.context, apk);
            }
        }
        service.stopSelf();
    }
}
