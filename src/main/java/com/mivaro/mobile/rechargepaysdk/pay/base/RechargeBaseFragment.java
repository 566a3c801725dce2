/*
 * Fragment base class for screens hosted by CashierBaseAcitivty. On attach it stores the host in
 * the public activity field and registers itself with ActivityStack, and it removes itself again
 * on detach. Every lifecycle callback is logged under the "RechargeBaseFragment" tag with the
 * concrete class name.
 */
package com.mivaro.mobile.rechargepaysdk.pay.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.rechargepaysdk.pay.ActivityStack;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

public class RechargeBaseFragment extends Fragment {

	private String tag;
	/**
	 * Null until onAttach assigns it.
	 */
	public CashierBaseAcitivty activity;

	/**
	 * The tag comes from the runtime subclass name, as in BaseFragment.
	 */
	public RechargeBaseFragment() {
		tag = getClass().getSimpleName();
	}

	/**
	 * Same click-swallowing helper as BaseFragment's, with a listener that only logs.
	 */
	public final void setClickInterceptor(View view) {
		view.setOnClickListener(new RechargeClickListener(this));
	}

	/**
	 * Returns false here; subclasses may override it to return true.
	 */
	public boolean isBackHandled() {
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.infoWithTag("RechargeBaseFragment",
				String.format("onActivityCreated %s", tag));
	}

	@Override
	public void onAttach(Activity activity_) {
		super.onAttach(activity_);
		// The cast requires the host to be a CashierBaseAcitivty or a subclass of it; any other
		// host makes attach throw ClassCastException.
		activity = (CashierBaseAcitivty) getActivity();
		// The registration lasts from attach to detach, matching the removeFragment call in
		// onDetach.
		ActivityStack.getInstance().addFragment(this);
		Logger.infoWithTag("RechargeBaseFragment",
				String.format("onAttach %s", tag));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.infoWithTag("RechargeBaseFragment",
				String.format("onCreate %s", tag));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Subclasses that display content override this method to return their own view.
		Logger.infoWithTag("RechargeBaseFragment",
				String.format("onCreateView %s", tag));
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.infoWithTag("RechargeBaseFragment",
				String.format("onDestroy %s", tag));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.infoWithTag("RechargeBaseFragment",
				String.format("onDestroyView %s", tag));
	}

	@Override
	public void onDetach() {
		super.onDetach();
		ActivityStack.getInstance().removeFragment(this);
		Logger.infoWithTag("RechargeBaseFragment",
				String.format("onDetach %s", tag));
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.infoWithTag("RechargeBaseFragment",
				String.format("onPause %s", tag));
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.infoWithTag("RechargeBaseFragment",
				String.format("onResume %s", tag));
	}

	@Override
	public void onStart() {
		super.onStart();
		Logger.infoWithTag("RechargeBaseFragment",
				String.format("onStart %s", tag));
	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.infoWithTag("RechargeBaseFragment",
				String.format("onStop %s", tag));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Logger.infoWithTag("RechargeBaseFragment",
				String.format("onViewCreated %s", tag));
	}
}
