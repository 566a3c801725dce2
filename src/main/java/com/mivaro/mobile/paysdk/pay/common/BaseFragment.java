/*
 * Base fragment that logs each lifecycle step with its concrete class name and records every
 * resume in PayPageManager's trace. Its title and action-button helpers forward to the host only
 * when the host is a BaseActivity. Under any other host, or before attachment while getActivity()
 * is null, they do nothing.
 */
package com.mivaro.mobile.paysdk.pay.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.paysdk.pay.PayPageManager;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

public abstract class BaseFragment extends Fragment {

    /**
     * Set at construction from the runtime class, so logs show the subclass's simple name rather
     * than BaseFragment.
     */
    private String fragmentName = this.getClass().getSimpleName();


    public final void interceptClicks(View view) {
        // Setting a click listener also makes the view clickable, so taps on it are consumed here
        // and do not reach views underneath.
        view.setOnClickListener(new InterceptClickListener(this));
    }


    public final void setTitleText(String text) {
        Activity activity = getActivity();
        // instanceof also rejects null, which is what getActivity() returns once the fragment is
        // detached.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setTitleText(text);
        }
    }


    public final void showActionButton() {
        Activity activity = getActivity();
        // Always installs the default BackPressListener; a fragment cannot pass its own listener
        // through this helper.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showActionButton(null);
        }
    }

    public final void hideActionButton() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideActionButton();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lifecycle overrides call super and then log under the tag BaseFragment; only
        // onCreateView logs before delegating.
        EpaLog.logInfoWithTag("BaseFragment",
                String.format("onActivityCreated %s", fragmentName));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EpaLog.logInfoWithTag("BaseFragment",
                String.format("onAttach %s", fragmentName));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EpaLog.logInfoWithTag("BaseFragment",
                String.format("onCreate %s", fragmentName));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        EpaLog.logInfoWithTag("BaseFragment",
                String.format("onCreateView %s", fragmentName));
        // Returns whatever Fragment's default gives, so subclasses that show a layout supply it by
        // overriding this method.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EpaLog.logInfoWithTag("BaseFragment",
                String.format("onDestroy %s", fragmentName));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EpaLog.logInfoWithTag("BaseFragment",
                String.format("onDestroyView %s", fragmentName));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EpaLog.logInfoWithTag("BaseFragment",
                String.format("onDetach %s", fragmentName));
    }

    @Override
    public void onPause() {
        super.onPause();
        EpaLog.logInfoWithTag("BaseFragment",
                String.format("onPause %s", fragmentName));
    }

    @Override
    public void onResume() {
        super.onResume();
        // After logging, the tag given when the fragment was added is recorded; fragments added
        // through addFragment(Fragment) or replaceFragment(Fragment) have a null tag.
        EpaLog.logInfoWithTag("BaseFragment",
                String.format("onResume %s", fragmentName));
        // record step history
        PayPageManager.getInstance().appendTrace(getTag());

    }

    @Override
    public void onStart() {
        super.onStart();
        EpaLog.logInfoWithTag("BaseFragment",
                String.format("onStart %s", fragmentName));
    }

    @Override
    public void onStop() {
        super.onStop();
        EpaLog.logInfoWithTag("BaseFragment",
                String.format("onStop %s", fragmentName));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EpaLog.logInfoWithTag("BaseFragment",
                String.format("onViewCreated %s", fragmentName));
    }
}
