/*
 * Shows a bottom-anchored update dialog for the StartupConfig passed in the intent, offering
 * either to install an APK already on disk or to download the new version. The left button
 * installs the local file when it is found, and otherwise hands the config to
 * SoftwareUpdateService. The right button is hidden for forced updates. Dismissing, by that button
 * or by back, marks the app initialized and, when there is no local APK, registers a Wi-Fi state
 * receiver on the application. Back on a forced update finishes all activities instead.
 * handleMessage routes to first-run help or to the main screen.
 */
package com.mivaro.mobile.subook.activity.start;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.subook.BaseActivity;
import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;
import com.mivaro.mobile.subook.activity.MainActivity;
import com.mivaro.mobile.subook.auth.bookmark.UserManager;
import com.mivaro.mobile.subook.dao.ChapterItemDao;
import com.mivaro.mobile.subook.startup.StartupConfig;
import com.mivaro.mobile.subook.utils.ApkUtil;
import com.mivaro.mobile.subook.utils.DeviceUtils;

import java.io.File;
import java.math.BigDecimal;

public class CheckUpdateActivity extends BaseActivity implements
		View.OnClickListener {

	private Button leftButton;
	private Button rightButton;

	/**
	 * Read in onCreate from the extra keyed by StartupConfig's simple name; the launching intent
	 * must carry it, since onCreate uses it directly.
	 */
	StartupConfig updateInfo;

	/**
	 * Set from the launching intent; it switches the dialog texts from update to install and skips
	 * the Wi-Fi receiver when the dialog is dismissed.
	 */
	private boolean hasLocalApk;

	public CheckUpdateActivity() {
		super();
		hasLocalApk = false;
		// Created once, so back and the dismiss button register the same instance.
		wifiReceiver = new WifiStateReceiver(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_checkupdate);
		setFinishOnTouchOutside(false);
		Window window = getWindow();
		window.getAttributes().windowAnimations = R.style.float_aniamtion;
		window.getAttributes().width = DeviceUtils.getScreenWidth();
		window.setGravity(Gravity.BOTTOM);
		setStatusBarColor(R.color.transparent);
		updateInfo = (StartupConfig) getIntent().getSerializableExtra(
				StartupConfig.class.getSimpleName());
		hasLocalApk = getIntent().getBooleanExtra(
				"hasLoacalApk", false);

		TextView title = (TextView) findViewById(R.id.dialog_title);
		Typeface face = SNApplication.getInstance().defaultTypeface;
		title.setTypeface(face);
		TextView content = (TextView) findViewById(R.id.dialog_content);
		content.setTypeface(face);
		final TextView incr = (TextView) findViewById(R.id.dialog_incr);
		incr.setTypeface(face);

		leftButton = (Button) findViewById(R.id.dialog_bt_left);
		leftButton.setTypeface(face);
		leftButton.setOnClickListener(this);
		rightButton = (Button) findViewById(R.id.dialog_bt_right);
		rightButton.setTypeface(face);
		rightButton.setOnClickListener(this);

		String updateContent = updateInfo.getUpdateContent();
		String message = "";
		// With no server text, the default message depends on hasLocalApk; server text uses "#@#"
		// as its line separator.
		if (TextUtils.isEmpty(updateContent)) {
			message = hasLocalApk ? app.getResources().getString(
					R.string.version_install_dialog_message) : app
					.getResources().getString(
							R.string.version_update_dialog_message);
		} else {
			message = updateContent.replace("#@#", "\r\n");
		}
		if (!TextUtils.isEmpty(message)) {
			content.setText(message);
		}
		if (updateInfo.isForceUpdate()) {
			rightButton.setVisibility(View.GONE);
		}
		if (hasLocalApk) {
			title.setText(R.string.version_install_dialog_title);
			leftButton.setText(R.string.btn_install);
		} else {
			title.setText(R.string.version_update_dialog_title);
			leftButton.setText(R.string.btn_update);
			// The incremental-update note shows only for a non-system app whose incremental flag
			// is "1", with a non-empty patch path, while ApkUtil.isDownAll is false.
			if (!DeviceUtils.isSystemApp(this)
					&& "1".equals(updateInfo.getIncrFlag())
					&& !TextUtils.isEmpty(updateInfo.getIncrFilePath())
					&& !ApkUtil.isDownAll()) {
				incr.setVisibility(View.VISIBLE);
				String fileSizeStr = updateInfo.getIncrFileSize();
				if (!TextUtils.isEmpty(fileSizeStr)) {
					// Converts bytes to megabytes rounded half-up to two places, e.g. "1572864"
					// gives 1.5.
					double fileSize = Double.parseDouble(fileSizeStr)
							/ (1024 * 1024);
					BigDecimal size = new BigDecimal(fileSize);
					size = size.setScale(2, BigDecimal.ROUND_HALF_UP);
					incr.setText(getString(R.string.update_dialog_incr_update,
							size.doubleValue()));
				}
			} else {
				incr.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		Intent intent = new Intent();

		SNApplication.getInstance().getManager("user");
		// On first launch, cached chapter items are cleared and the first-run flag is set before
		// the help screen opens, so later launches take the main-screen branch.
		if (UserManager.isFirstToApp()) {
			intent.setClass(this, UserHelpActivity.class);
			ChapterItemDao.getInstance().clearChapterItems();
			UserManager.markFirstToApp();
		} else {
			intent.setClass(this, MainActivity.class);
			intent.putExtra("isFromStart", true);
			Intent startIntent = getIntent();
			if (null != startIntent) {
				String bookId = startIntent.getStringExtra("bookId");
				if (!TextUtils.isEmpty(bookId)) {
					intent.putExtra("bookId", bookId);
				}
			}
		}
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		if (updateInfo != null) {
			if (updateInfo.isForceUpdate()) {
				SNApplication.getInstance().finishAllActivities();
			} else {
				if (!hasLocalApk) {
					IntentFilter wifiStateFilter = new IntentFilter();
					wifiStateFilter
							.addAction("android.net.wifi.STATE_CHANGE");
					SNApplication.getInstance().registerReceiver(wifiReceiver, wifiStateFilter);
				}
				SNApplication.getInstance().setInitialized(true);
			}
		}
		super.onBackPressed();
	}

	BroadcastReceiver wifiReceiver;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_bt_left:
			SNApplication.getInstance().setPendingExit(true);
			// If no APK is found for the config's version code, control falls through to the
			// download path below.
			if (hasLocalApk) {
				File apk = ApkUtil.findApkByVersion(SNApplication.getInstance(),
						Integer.parseInt(updateInfo.getVersionCode()));
				if (apk != null) {
					ApkUtil.setDownAll(false);
					DeviceUtils.installApk(this, apk);
					finish();
					break;
				}
			}
			Intent intent = new Intent(this, SoftwareUpdateService.class);
			intent.putExtra(StartupConfig.class.getSimpleName(), updateInfo);
			intent.putExtra("isneedinstall", true);
			startService(intent);
			finish();
			break;
		case R.id.dialog_bt_right:
			if (!hasLocalApk) {
				IntentFilter wifiStateFilter = new IntentFilter();
				wifiStateFilter
						.addAction("android.net.wifi.STATE_CHANGE");
				SNApplication.getInstance().registerReceiver(wifiReceiver, wifiStateFilter);
			}
			SNApplication.getInstance().setInitialized(true);
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
