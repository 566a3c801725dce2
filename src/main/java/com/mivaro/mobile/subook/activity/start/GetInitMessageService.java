/*
 * Applies the startup advertising settings from a StartupConfig delivered by intent, and stops
 * itself when no config is available. The start-ad part uses the begin and end times to decide
 * whether the ad is current. If it is, the service reuses a cached image or downloads one through
 * InitMessageTask and stores the link settings; if not, it deletes the image and clears those
 * settings. The big-ad part compares the incoming fields with the stored ones and saves them with
 * marker "1" when changed or "2" when unchanged, or saves marker "3" when a required field is
 * empty.
 */
package com.mivaro.mobile.subook.activity.start;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.auth.bookmark.StartupManager;
import com.mivaro.mobile.subook.startup.StartupConfig;
import com.mivaro.mobile.subook.utils.cache.CacheUtils;
import com.mivaro.statistics.tools.SNInstrumentation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetInitMessageService extends Service {

	private SNApplication app;
	private StartupManager startupManager;
	/**
	 * Kept across calls, so a redelivery with a null intent reuses the previous config.
	 */
	private StartupConfig updateInfo;

	public GetInitMessageService() {
		super();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = SNApplication.getInstance();
		startupManager = (StartupManager) app.getManager("check_update");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			updateInfo = (StartupConfig) intent.getSerializableExtra(StartupConfig.class.getSimpleName());
		}
		if (updateInfo == null) {
			stopSelf();
		} else {
			// 开机广告
			long startTime = updateInfo.getBeginTime();
			long endTime = updateInfo.getEndTime();

			final long currentTime = System.currentTimeMillis();

			// A time of zero means unset. End only: valid until the end. Start only: open-ended,
			// stored with end -1. Both set: now must lie strictly between them. Neither set: the
			// ad is cleared. Example: start 0, end 1000 shows at 900 and clears at 1000.
			if (startTime == 0 && endTime != 0) {
				if (currentTime < endTime) {
					StartupManager.saveStartAdEndTime(endTime);
					prepareStartAd(resolveCachedImage(updateInfo.getPicDownloadUrl()));
				} else {
					clearStartAdCache();
				}

			} else if (endTime == 0 && startTime != 0) {
				if (currentTime > startTime) {
					StartupManager.saveStartAdEndTime(-1);
					prepareStartAd(resolveCachedImage(updateInfo.getPicDownloadUrl()));
				} else {
					clearStartAdCache();
				}
			} else if (startTime != 0 && endTime != 0) {
				if (currentTime > startTime && currentTime < endTime) {
					new StringBuilder("从URL中拿存储地址 = ").append(resolveCachedImage(updateInfo.getPicDownloadUrl()));
					StartupManager.saveStartAdEndTime(endTime);
					prepareStartAd(resolveCachedImage(updateInfo.getPicDownloadUrl()));
				} else {
					clearStartAdCache();
				}
			} else {
				clearStartAdCache();
			}

			// 大广告位信息
			String title = updateInfo.getBigadvTitle();
			String content = updateInfo.getBigadvContent();
			String downloadUrl = updateInfo.getBigadvUrl();
			String downloadType = updateInfo.getBigadvType();

			new StringBuilder().append(title).append(content).append(downloadUrl).append(downloadType);

			// Title, content and URL must be non-empty; the type may be null and is compared with
			// TextUtils.equals, which accepts nulls.
			if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(downloadUrl)) {
				if (title.equals(StartupManager.getBigAdTitle()) && content.equals(StartupManager.getBigAdContent())
					&& downloadUrl.equals(StartupManager.getBigAdDownloadUrl())
						&& TextUtils.equals(downloadType, StartupManager.getBigAdType())) {
					StartupManager.saveBigAd(title, content, downloadUrl, downloadType, "2");
				} else {
					StartupManager.saveBigAd(title, content, downloadUrl, downloadType, "1");
					// A changed big ad is also flagged to always alert.
					StartupManager.saveBigAdAlwaysAlert(true);
				}
			} else {
				StartupManager.saveBigAdUpdate("3");
			}
		}
		// START_REDELIVER_INTENT asks the system to restart the service with the same intent if it
		// is killed before stopping.
		return Service.START_REDELIVER_INTENT;
	}

	/**
	 * Deletes the stored image file, then blanks the stored path and the three link settings and
	 * resets the end time to -1.
	 */
	private static void clearStartAdCache() {
		String startAdPath = StartupManager.getStartAd();
		File startAdFile = new File(startAdPath);
		if (startAdFile.exists()) {
			startAdFile.delete();
		}
		StartupManager.saveStartAd("");
		saveSetting("linkType", "");
		saveSetting("linkId", "");
		saveSetting("h5Url", "");
		StartupManager.saveStartAdEndTime(-1);
	}

	// Downloads the start ad image into the image cache and records its local path
	static void downloadStartAd(String url) throws IOException {
		BufferedInputStream input = null;
		FileOutputStream output = null;
		try {
			// The flag is cleared first, so a failed or interrupted download leaves it false; only
			// a full copy records the path and sets it true.
			StartupManager.saveStartAdCompleted(false);
			HttpResponse response = SNInstrumentation.execute(new DefaultHttpClient(), new HttpGet(url));
			// A non-200 status clears the stored path; a null body returns with the flag still
			// false.
			if (response.getStatusLine().getStatusCode() != 200) {
				StartupManager.saveStartAd(null);
				return;
			}
			InputStream content = response.getEntity().getContent();
			String filePath = CacheUtils.getCacheDirectory(SNApplication.getInstance(), "images").getAbsolutePath()
					+ File.separator + url.substring(url.lastIndexOf("/") + 1);
			File file = new File(filePath);
			if (content == null) {
				return;
			}
			output = new FileOutputStream(file);
			input = new BufferedInputStream(content);
			byte[] buffer = new byte[1024];
			int read;
			while ((read = input.read(buffer)) != -1) {
				output.write(buffer, 0, read);
			}
			new StringBuilder("---enter---").append(file.getAbsolutePath());
			StartupManager.saveStartAd(file.getAbsolutePath());
			StartupManager.saveStartAdCompleted(true);
		} finally {
			if (output != null) {
				try {
					output.flush();
					output.close();
				} catch (IOException e) {
				}
			}
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
		}
	}

	private static void saveSetting(String name, String value) {
		SNApplication application = SNApplication.getInstance();
		SharedPreferences settings = application.getSharedPreferences("CheckUpdate", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(name, value);
		editor.commit();
	}

	/**
	 * Returns and records the cached file's path when a file named after the URL's last segment
	 * exists in the images cache; otherwise returns an empty string.
	 */
	private static String resolveCachedImage(String url) {
		String imageStr = "";
		String fileName = url.substring(url.lastIndexOf("/") + 1);

		String cacheDir = CacheUtils.getCacheDirectory(SNApplication.getInstance(), "images").getAbsolutePath();
		File file = new File(cacheDir + File.separator + fileName);
		if (file.exists()) {
			StartupManager.saveStartAd(file.getAbsolutePath());
			imageStr = file.getAbsolutePath();
		}

		return imageStr;
	}

	/**
	 * An empty path starts InitMessageTask with the picture URL, while a cached image is marked
	 * completed at once; the link settings are saved in both cases.
	 */
	private void prepareStartAd(String localAd) {
		if (TextUtils.isEmpty(localAd)) {
			new StringBuilder("---new DownLoadNewStartAD().execute---").append(updateInfo.getPicDownloadUrl());
			InitMessageTask messageTask = new InitMessageTask(this);
			messageTask.execute(new String[] { updateInfo.getPicDownloadUrl() });
		} else {
			StartupManager.saveStartAdCompleted(true);
		}
		saveSetting("linkType", String.valueOf(updateInfo.getLinkType()));
		saveSetting("linkId", String.valueOf(updateInfo.getLinkId()));
		saveSetting("h5Url", String.valueOf(updateInfo.getH5Url()));
	}

}
