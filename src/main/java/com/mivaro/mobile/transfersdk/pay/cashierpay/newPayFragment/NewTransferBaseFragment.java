/*
 * Common base for the transfer sheet fragments. Each instance registers itself in the PageStack
 * singleton on attach and unregisters on detach, and NewTransferEnteryActivity.onBackPressed reads
 * that list. On attach it also caches the host as a BaseSheetActivity for subclasses. Each
 * overridden lifecycle callback logs its name and the concrete class name under the "BaseFragment"
 * tag. interceptBackPress returns false here, so the activity handles back unless a subclass
 * overrides it.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivaro.mobile.transfersdk.pay.PageStack;
import com.mivaro.mobile.transfersdk.pay.cashierpay.BaseSheetActivity;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

/**
 * The type Base fragment.
 */
public abstract class NewTransferBaseFragment extends Fragment {
    /**
     * The Sheet activity.
     */
    protected BaseSheetActivity sheetActivity;

    /**
     * Evaluated per instance, so it holds the subclass name, for example
     * "NewTransferDenseFragment", not the base name.
     */
    private String tag = getClass().getSimpleName();

    /**
     * Bind click listener.
     *
     * @param target the target
     */
    public final void bindClickListener(View target) {
        // The channel and dense fragments pass their inflated root view here; the click behaviour
        // is defined by InterceptClickListener.
        target.setOnClickListener(new InterceptClickListener(this));
    }

    /**
     * Intercept back press boolean.
     *
     * @return the boolean
     */
    public boolean interceptBackPress() {
        // False means the back press is not consumed, so the activity runs its default back
        // handling.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLog.logInfoWithTag("BaseFragment", String.format("onActivityCreated %s", tag));
    }

    /**
     * {@inheritDoc}
     */
    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read after super.onAttach so getActivity() is set; a host that is not a
        // BaseSheetActivity makes this cast throw ClassCastException.
        sheetActivity = (BaseSheetActivity) getActivity();
        PageStack.getInstance().addFragment(this) ;
        AppLog.logInfoWithTag("BaseFragment", String.format("onAttach %s", tag));
    }

    /**
     * {@inheritDoc}
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.logInfoWithTag("BaseFragment", String.format("onCreate %s", tag));
    }

    /**
     * {@inheritDoc}
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Subclasses that override without calling super, such as the channel fragment, skip this
        // log line; this base returns Fragment's default view.
        AppLog.logInfoWithTag("BaseFragment", String.format("onCreateView %s", tag));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override public void onDestroy() {
        super.onDestroy();
        AppLog.logInfoWithTag("BaseFragment", String.format("onDestroy %s", tag));
    }

    /**
     * {@inheritDoc}
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        AppLog.logInfoWithTag("BaseFragment", String.format("onDestroyView %s", tag));
    }

    /**
     * {@inheritDoc}
     */
    @Override public void onDetach() {
        super.onDetach();
        // Undoes the PageStack registration made in onAttach.
        PageStack.getInstance().removeFragment(this) ;
        AppLog.logInfoWithTag("BaseFragment", String.format("onDetach %s", tag));
    }

    /**
     * {@inheritDoc}
     */
    @Override public void onPause() {
        super.onPause();
        AppLog.logInfoWithTag("BaseFragment", String.format("onPause %s", tag));
    }

    /**
     * {@inheritDoc}
     */
    @Override public void onResume() {
        super.onResume();
        AppLog.logInfoWithTag("BaseFragment", String.format("onResume %s", tag));
    }

    /**
     * {@inheritDoc}
     */
    @Override public void onStart() {
        super.onStart();
        AppLog.logInfoWithTag("BaseFragment", String.format("onStart %s", tag));
    }

    /**
     * {@inheritDoc}
     */
    @Override public void onStop() {
        super.onStop();
        AppLog.logInfoWithTag("BaseFragment", String.format("onStop %s", tag));
    }

    /**
     * {@inheritDoc}
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.logInfoWithTag("BaseFragment", String.format("onViewCreated %s", tag));
    }
}
