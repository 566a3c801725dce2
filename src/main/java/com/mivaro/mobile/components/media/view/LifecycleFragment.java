/*
 * Passes a host's fragment callbacks on to the registered LifecycleListener objects, in the order
 * they were added. Configuration change, start, resume, pause and destroy reach the listeners as
 * onConfigurationChanged and the matching onHost calls.
 */
package com.mivaro.mobile.components.media.view;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that relays its host's lifecycle to every LifecycleListener in the list. Each call
 * comes after the fragment's own super call. While no listener is added, nothing is forwarded.
 */
public class LifecycleFragment extends Fragment {
	/**
	 * The simple class name, available as a tag for finding this fragment.
	 */
	public static final String TAG = LifecycleFragment.class.getSimpleName();

	/**
	 * Created on the first add and null until then, which is why each callback checks for null
	 * before looping.
	 */
	private List<LifecycleListener> lifecycleListeners;

	/** The host adds its player views, such as SuningVideoView, to be told of its lifecycle. */
	public void addLifecycleListener(LifecycleListener listener) {
		if (lifecycleListeners == null) {
			lifecycleListeners = new ArrayList<LifecycleListener>();
		}
		// Duplicates are not filtered, so a listener added twice is called twice for each event.
		lifecycleListeners.add(listener);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (lifecycleListeners != null) {
			// Each loop uses a for-each iterator, so a listener that adds another listener during
			// a callback causes a ConcurrentModificationException.
			for (LifecycleListener listener : lifecycleListeners) {
				listener.onConfigurationChanged(newConfig);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (lifecycleListeners != null) {
			for (LifecycleListener listener : lifecycleListeners) {
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (lifecycleListeners != null) {
			for (LifecycleListener listener : lifecycleListeners) {
				// Listeners hear about destruction only after the fragment's own onDestroy has
				// run.
				listener.onHostDestroy();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (lifecycleListeners != null) {
			for (LifecycleListener listener : lifecycleListeners) {
				listener.onHostPause();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (lifecycleListeners != null) {
			for (LifecycleListener listener : lifecycleListeners) {
				listener.onHostResume();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (lifecycleListeners != null) {
			for (LifecycleListener listener : lifecycleListeners) {
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (lifecycleListeners != null) {
			for (LifecycleListener listener : lifecycleListeners) {
				listener.onHostStart();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (lifecycleListeners != null) {
			for (LifecycleListener listener : lifecycleListeners) {
			}
		}
	}
}
