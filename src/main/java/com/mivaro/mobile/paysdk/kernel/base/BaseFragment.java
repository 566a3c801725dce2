/*
 * Base fragment for the SDK's screens. It logs each lifecycle callback with the runtime subclass's
 * simple name, which is taken once in the constructor. Each time it resumes, it reports its
 * fragment tag to KernelSession as the current page. Fragments added through BaseActivity's
 * helpers without a tag report null. It also forwards titles to a BaseActivity host and can make a
 * view swallow clicks.
 */
package com.mivaro.mobile.paysdk.kernel.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.paysdk.kernel.KernelSession;
import com.mivaro.mobile.paysdk.kernel.util.EpaLog;

public abstract class BaseFragment extends Fragment {
	private String className;

	public BaseFragment() {
		super();
		this.className = getClass().getSimpleName();
	}

	/**
	 * A click listener makes the view clickable, so taps on it stop there and do not reach views
	 * underneath; the listener only logs.
	 */
	public final void setInterceptClick(View view) {
		view.setOnClickListener(new InterceptClickListener(this));
	}

	/**
	 * 设置标题
	 */
	public final void setTitle(String title) {
		// Does nothing when the fragment is detached, because getActivity is then null and
		// instanceof fails, or when the host is not a BaseActivity.
		Activity activity = getActivity();
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).setTitle(title);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		EpaLog.logInfo("BaseFragment",
				String.format("onActivityCreated %s", className));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		EpaLog.logInfo("BaseFragment",
				String.format("onAttach %s", className));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EpaLog.logInfo("BaseFragment",
				String.format("onCreate %s", className));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		EpaLog.logInfo("BaseFragment",
				String.format("onCreateView %s", className));
		// The default Fragment implementation returns no view, so subclasses that show UI must
		// override this.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EpaLog.logInfo("BaseFragment",
				String.format("onDestroy %s", className));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EpaLog.logInfo("BaseFragment",
				String.format("onDestroyView %s", className));
	}

	@Override
	public void onDetach() {
		super.onDetach();
		EpaLog.logInfo("BaseFragment",
				String.format("onDetach %s", className));
	}

	@Override
	public void onPause() {
		super.onPause();
		EpaLog.logInfo("BaseFragment",
				String.format("onPause %s", className));
	}

	@Override
	public void onResume() {
		super.onResume();
		EpaLog.logInfo("BaseFragment",
				String.format("onResume %s", className));
		// The page is the fragment's tag, not its class name, so an untagged fragment sets it to
		// null.
		KernelSession.getInstance().setCurrentPage(getTag());
	}

	@Override
	public void onStart() {
		super.onStart();
		EpaLog.logInfo("BaseFragment",
				String.format("onStart %s", className));
	}

	@Override
	public void onStop() {
		super.onStop();
		EpaLog.logInfo("BaseFragment",
				String.format("onStop %s", className));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		EpaLog.logInfo("BaseFragment",
				String.format("onViewCreated %s", className));
	}

}
