/*
 * Fragment base class that logs each lifecycle callback under the "BaseFragment" tag with the
 * concrete subclass name. It also offers two helpers: one makes a view swallow clicks, and one
 * sets the title text when the host is a BaseActivity.
 */
package com.mivaro.mobile.rechargepaysdk.pay.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

public class BaseFragment extends Fragment {

	private String tag;

	/**
	 * getClass() returns the runtime subclass, so a subclass FooFragment logs, for example,
	 * "onResume FooFragment".
	 */
	public BaseFragment() {
		tag = getClass().getSimpleName();
	}

	/**
	 * Registering a click listener also makes the view clickable, so taps on it stop at this view
	 * instead of reaching views behind it; the listener itself only logs.
	 */
	public final void setClickInterceptor(View view) {
		view.setOnClickListener(new InterceptClickListener(this));
	}

	public final void setTitle(String title) {
		Activity activity = getActivity();
		// With any other host, or with no host (getActivity() is null before attach), the title is
		// left unchanged.
		if (activity instanceof BaseActivity) {
			BaseActivity baseActivity = (BaseActivity) activity;
			TextView titleView = (TextView) baseActivity.findViewById(IdRes.tv_title);
			titleView.setText(title);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.infoWithTag("BaseFragment", String.format("onActivityCreated %s", tag));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Logger.infoWithTag("BaseFragment", String.format("onAttach %s", tag));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.infoWithTag("BaseFragment", String.format("onCreate %s", tag));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.infoWithTag("BaseFragment", String.format("onCreateView %s", tag));
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.infoWithTag("BaseFragment", String.format("onDestroy %s", tag));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.infoWithTag("BaseFragment", String.format("onDestroyView %s", tag));
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Logger.infoWithTag("BaseFragment", String.format("onDetach %s", tag));
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.infoWithTag("BaseFragment", String.format("onPause %s", tag));
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.infoWithTag("BaseFragment", String.format("onResume %s", tag));
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.infoWithTag("BaseFragment", String.format("onStart %s", tag));
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.infoWithTag("BaseFragment", String.format("onStop %s", tag));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.infoWithTag("BaseFragment", String.format("onViewCreated %s", tag));
	}
}
