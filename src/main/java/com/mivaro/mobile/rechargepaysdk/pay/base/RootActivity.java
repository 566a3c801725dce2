/*
 * Common base for the SDK activities. It hides the title bar, resets the resource configuration to
 * defaults, registers each instance with ActivityStack and logs lifecycle events under the "main"
 * tag. On destroy it empties the container view, if the subclass supplies one through
 * getContainerView, and tells CashierSession to stop paying. Key presses go to TipOverlay before
 * any default handling.
 */
package com.mivaro.mobile.rechargepaysdk.pay.base;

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

import com.mivaro.mobile.rechargepaysdk.pay.ActivityStack;
import com.mivaro.mobile.rechargepaysdk.pay.CashierSession;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.TipOverlay;

public abstract class RootActivity extends FragmentActivity {

	private String tag;

	/**
	 * Subclasses return their root view here to have it cleared in onDestroy; the default null
	 * skips that step.
	 */
	protected View getContainerView() {
		return null;
	}

	public RootActivity() {
		tag = getClass().getSimpleName();
	}

	@Override
	protected void finalize() throws Throwable {
		Logger.infoWithTag("main", String.format("finalize %s", tag));
		super.finalize();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.infoWithTag("main", String.format("onCreate %s", tag));
		// Must come before any setContentView. Subclasses call super.onCreate first and set their
		// content afterwards, which keeps that order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Reset the resources to the default configuration.
		Resources res = getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		// For example, setToDefaults sets fontScale to 1, so a larger system font setting no
		// longer enlarges text drawn from these resources.
		res.updateConfiguration(config, res.getDisplayMetrics());
		ActivityStack.getInstance().pushActivity(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (getContainerView() != null) {
			View rootView = getContainerView();
			// Release the container's background and child views.
			if (rootView != null) {
				rootView.setBackgroundResource(0);
			}

			if (rootView instanceof ViewGroup) {
				((ViewGroup) rootView).removeAllViews();
			}
		}
		// Runs for every subclass each time one is destroyed, whatever the reason for the destroy.
		CashierSession.getInstance().stopPaying();
		Logger.infoWithTag("main", String.format("onDestroy %s", tag));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The default FragmentActivity key handling runs only when TipOverlay answers true;
		// otherwise the key is reported as unhandled and super is not called.
		if (TipOverlay.getInstance().onKeyDown(keyCode)) {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.infoWithTag("main", String.format("onNewIntent %s", tag));
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.infoWithTag("main", String.format("onPause %s", tag));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Logger.infoWithTag("main", String.format("onRestart %s", tag));
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.infoWithTag("main", String.format("onResume %s", tag));
		// Called on every resume, not just the first, so returning to an activity passes its name
		// again.
		ActivityStack.getInstance().appendPath(getClass().getSimpleName());
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.infoWithTag("main", String.format("onStart %s", tag));
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.infoWithTag("main", String.format("onStop %s", tag));
	}
}
