/*
 * Root of the SDK's activities. On create it removes the window title, resets the resource
 * configuration to defaults and registers the activity with KernelSession. On resume it reports
 * the class name as the current page. Every lifecycle step is logged with the class's simple name.
 * On destroy it clears the container view that a subclass returns. Back and other keys first go to
 * LoadingOverlay, which decides whether default key handling runs.
 */
package com.mivaro.mobile.paysdk.kernel.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mivaro.mobile.paysdk.kernel.KernelSession;
import com.mivaro.mobile.paysdk.kernel.util.EpaLog;
import com.mivaro.mobile.paysdk.kernel.view.LoadingOverlay;

public abstract class RootActivity extends FragmentActivity {
	private String className;

	public RootActivity() {
		super();
		this.className = getClass().getSimpleName();
	}

	/** 获取容器View */
	protected View getContainerView() {
		return null;
	}

	@Override
	protected void finalize() throws Throwable {
		EpaLog.logInfo("main",
				String.format("finalize %s", className));
		super.finalize();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EpaLog.logInfo("main",
				String.format("onCreate %s", className));
		// Called before any subclass sets its content view, which this window feature requires;
		// BaseActivity calls super.onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Resources resources = getResources();
		Configuration configuration = new Configuration();
		// Replaces the current resource configuration with default values such as a font scale of
		// 1, so user display settings do not change SDK layouts.
		configuration.setToDefaults();
		resources.updateConfiguration(configuration,
				resources.getDisplayMetrics());
		KernelSession.getInstance().addActivity(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the container's background and child views so they are not held after destroy;
		// with the base null container, nothing happens.
		if (getContainerView() != null) {
			View containerView = getContainerView();
			if (containerView != null) {
				containerView.setBackgroundResource(0);
			}
			if (containerView instanceof ViewGroup) {
				((ViewGroup) containerView).removeAllViews();
			}
		}
		EpaLog.logInfo("main",
				String.format("onDestroy %s", className));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When LoadingOverlay reports false, this returns false without calling super, so
		// FragmentActivity's own key handling is skipped; only a true result lets it run.
		boolean loadingHandled = LoadingOverlay.getInstance().handleBackKey(
				keyCode);
		if (!loadingHandled) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		EpaLog.logInfo("main",
				String.format("onNewIntent %s", className));
	}

	@Override
	protected void onPause() {
		super.onPause();
		EpaLog.logInfo("main",
				String.format("onPause %s", className));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		EpaLog.logInfo("main",
				String.format("onRestart %s", className));
	}

	@Override
	protected void onResume() {
		super.onResume();
		EpaLog.logInfo("main",
				String.format("onResume %s", className));
		// Uses the activity's simple class name, the same value as className.
		KernelSession.getInstance().setCurrentPage(getClass().getSimpleName());
	}

	@Override
	protected void onStart() {
		super.onStart();
		EpaLog.logInfo("main",
				String.format("onStart %s", className));
	}

	@Override
	protected void onStop() {
		super.onStop();
		EpaLog.logInfo("main",
				String.format("onStop %s", className));
	}

}
