/*
 * Host lifecycle callbacks; LifecycleFragment calls each one after its own matching super call.
 */
package com.mivaro.mobile.components.media.view;

import android.content.res.Configuration;

public interface LifecycleListener {
	void onConfigurationChanged(Configuration newConfig);

	void onHostStart();

	void onHostResume();

	void onHostPause();

	void onHostDestroy();
}
