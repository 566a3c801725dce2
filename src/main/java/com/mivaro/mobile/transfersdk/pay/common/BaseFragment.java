/*
 * Base class for the SDK's fragments: each overridden lifecycle callback logs its step, with the
 * subclass's simple name, under the tag BaseFragment and otherwise defers to Fragment. It also
 * gives subclasses helpers that reach a hosting BaseActivity to hide its back button or set its
 * title, and a way to make a view swallow clicks.
 */
package com.mivaro.mobile.transfersdk.pay.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in the constructor from getClass(), so it holds the concrete subclass name; a subclass
     * FooFragment logs "onResume FooFragment", not BaseFragment.
     */
    private String tag;

    public BaseFragment() {
        super();
        tag = getClass().getSimpleName();
    }

    /**
     * Setting a click listener makes the view clickable, so taps on it are consumed and only
     * logged instead of falling through to views beneath it.
     */
    public final void interceptClicks(View view) {
        view.setOnClickListener(new InterceptClickListener(this));
    }

    /**
     * Does nothing while the fragment is detached, since getActivity then returns null and fails
     * the instanceof test, or when the host is not a BaseActivity.
     */
    public final void hideActivityBackButton() {
        FragmentActivity fragmentactivity = getActivity();
        if (fragmentactivity instanceof BaseActivity) {
            ((BaseActivity) fragmentactivity).hideBackButton();
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        AppLog.logInfoWithTag("BaseFragment", String.format("onActivityCreated %s", new Object[] { tag }));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        AppLog.logInfoWithTag("BaseFragment", String.format("onAttach %s", new Object[] { tag }));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppLog.logInfoWithTag("BaseFragment", String.format("onCreate %s", new Object[] { tag }));
    }

    /**
     * Logs before delegating, unlike the other callbacks; subclasses override this to supply their
     * own view.
     */
    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        String message = String.format("onCreateView %s", new Object[] { tag });
        AppLog.logInfoWithTag("BaseFragment", message);
        return super.onCreateView(layoutinflater, viewgroup, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.logInfoWithTag("BaseFragment", String.format("onDestroy %s", new Object[] { tag }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.logInfoWithTag("BaseFragment", String.format("onDestroyView %s", new Object[] { tag }));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        AppLog.logInfoWithTag("BaseFragment", String.format("onDetach %s", new Object[] { tag }));
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.logInfoWithTag("BaseFragment", String.format("onPause %s", new Object[] { tag }));
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.logInfoWithTag("BaseFragment", String.format("onResume %s", new Object[] { tag }));
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.logInfoWithTag("BaseFragment", String.format("onStart %s", new Object[] { tag }));
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.logInfoWithTag("BaseFragment", String.format("onStop %s", new Object[] { tag }));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        AppLog.logInfoWithTag("BaseFragment", String.format("onViewCreated %s", new Object[] { tag }));
    }

    /**
     * Same guard as hideActivityBackButton: no title is set while the fragment is detached or
     * hosted by another kind of activity.
     */
    public final void showActivityTitle(String title) {
        FragmentActivity fragmentactivity = getActivity();
        if (fragmentactivity instanceof BaseActivity) {
            ((BaseActivity) fragmentactivity).showTitle(title);
        }
    }
}
