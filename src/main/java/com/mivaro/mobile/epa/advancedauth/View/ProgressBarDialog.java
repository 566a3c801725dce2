package com.mivaro.mobile.epa.advancedauth.View;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.ids.IdRes;
import com.mivaro.mobile.ids.LayoutRes;

/**
 * Single progress dialog with an optional message, shown while an auth request runs.
 */
public class ProgressBarDialog extends DialogFragment {
    private static ProgressBarDialog instance;

    /**
     * Shows the dialog without a message; the user cannot cancel it.
     */
    public static void show(FragmentManager fm) {
        show(fm, null, false);
    }

    /**
     * Replaces a dialog still shown, so at most one is up.
     */
    public static void show(FragmentManager fm, String message, boolean cancelable) {
        dismissDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        instance = new ProgressBarDialog();
        instance.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        instance.setArguments(args);
        instance.setCancelable(cancelable);
        FragmentTransaction trans = fm.beginTransaction();
        trans.add(instance, "progress_bar_dialog");
        trans.commitAllowingStateLoss();
    }

    /**
     * Safe to call when nothing is shown.
     */
    public static void dismissDialog() {
        if (instance != null) {
            instance.dismissAllowingStateLoss();
            instance = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.progressDialog, container, false);
        String message = getArguments().getString("message");
        TextView messageView = (TextView) view.findViewById(IdRes.progressMessage);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return view;
    }
}
