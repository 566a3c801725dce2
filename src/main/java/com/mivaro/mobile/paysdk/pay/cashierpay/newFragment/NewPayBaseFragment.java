/*
 * Serves as the base for the pay sheet fragments: it logs each lifecycle callback under the tag
 * "BaseFragment" with the runtime class name. It registers the fragment with PayPageManager from
 * onAttach until onDetach, and appends the fragment tag to the manager's trace on every resume. It
 * also keeps the host as a PayBaseSheetActivity for subclasses.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.newFragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.paysdk.pay.PayPageManager;
import com.mivaro.mobile.paysdk.pay.cashierpay.PayBaseSheetActivity;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

/**
 * Fragment 基类
 *
 */
public class NewPayBaseFragment extends Fragment {


    /**
     * Assigned in onAttach by a cast, so it is null before attach, and a host of any other type
     * throws ClassCastException.
     */
    public PayBaseSheetActivity activity;
    private String className;

    public NewPayBaseFragment() {
        // getClass() returns the runtime subclass, so a NewDenseFragment logs as
        // "NewDenseFragment".
        className = getClass().getSimpleName();
    }

    /**
     * By default a page is never busy; NewDenseFragment overrides this while a payment is pending.
     */
    public boolean isBusy() {
        return false;
    }

    public final void bindClickListener(View v) {
        // The listener gets this fragment; the method is final, so subclasses cannot change how
        // root views are wired.
        v.setOnClickListener(new InterceptClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EpaLog.logInfoWithTag("BaseFragment", String.format(
                "onActivityCreated %s", className));
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        activity = (PayBaseSheetActivity) act;
        PayPageManager.getInstance();
        // Paired with removeFragment in onDetach, so the manager holds the fragment only while it
        // is attached.
        PayPageManager.addFragment(this);
        EpaLog.logInfoWithTag("BaseFragment", String.format("onAttach %s",
                className));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EpaLog.logInfoWithTag("BaseFragment", String.format("onCreate %s",
                className));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        EpaLog.logInfoWithTag("BaseFragment", String.format(
                "onCreateView %s", className));
        // The base Fragment returns null here, so subclasses override this to inflate their own
        // layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EpaLog.logInfoWithTag("BaseFragment", String.format("onDestroy %s",
                className));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EpaLog.logInfoWithTag("BaseFragment", String.format(
                "onDestroyView %s", className));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        PayPageManager.getInstance();
        PayPageManager.removeFragment(this);
        EpaLog.logInfoWithTag("BaseFragment", String.format("onDetach %s",
                className));
    }

    @Override
    public void onPause() {
        super.onPause();
        EpaLog.logInfoWithTag("BaseFragment", String.format("onPause %s",
                className));
    }

    @Override
    public void onResume() {
        super.onResume();
        EpaLog.logInfoWithTag("BaseFragment", String.format("onResume %s",
                className));
        // Runs on every resume, so returning to a page appends its tag again.
        PayPageManager.getInstance().appendTrace(getTag());
    }

    @Override
    public void onStart() {
        super.onStart();
        EpaLog
                .logInfoWithTag("BaseFragment", String.format("onStart %s", className));
    }

    @Override
    public void onStop() {
        super.onStop();
        EpaLog.logInfoWithTag("BaseFragment", String.format("onStop %s", className));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EpaLog.logInfoWithTag("BaseFragment", String.format(
                "onViewCreated %s", className));
    }

}
