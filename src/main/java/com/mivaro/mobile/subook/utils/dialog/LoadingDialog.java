/*
 * Shows a loading message in a dialog fragment built from its argument Bundle, with the message
 * and cancelability set through the static setters. newInstance creates it with the Bundle, and
 * the overridden show replaces the base behaviour: it removes any fragment already under the tag
 * and adds this one with commitAllowingStateLoss, and dismiss likewise allows state loss. Callers
 * may also hold a cancel callback on the instance and a separate flag they set and query
 * themselves.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.SNApplication;

public class LoadingDialog extends DialogFragment {
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * Only stored and returned by shouldCancel; nothing else in this class reads it, and it does
     * not change whether the dialog can be cancelled.
     */
    private boolean cancelFlag = false;

    public static void setDefaultMessage(Bundle args) {
        Resources r = SNApplication.getInstance().getResources();
        // Both setters write "message", so the one called last decides the text.
        args.putString("message", r.getString(R.string.msg_is_loginning));
    }

    public static void setMessage(Bundle args, String msg) {
        args.putString("message", msg);
    }

    public static void setCancelableArg(Bundle args, boolean cancelable) {
        // Read in onCreateView with a default of true, so leaving it out keeps the dialog
        // cancelable.
        args.putBoolean("cancelable", cancelable);
    }

    public static LoadingDialog newInstance(Bundle args) {
        LoadingDialog df = new LoadingDialog();
        df.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        // The cancel callback is set on the returned instance before it is shown.
        df.setArguments(args);
        return df;
    }

    public final void setCancelListener(
            DialogInterface.OnCancelListener onCancelListener) {
        this.cancelListener = onCancelListener;
    }

    public final void setCancelEnabled(boolean enabled) {
        cancelFlag = enabled;
    }

    public final boolean shouldCancel() {
        return cancelFlag;
    }

    @Override
    public void dismiss() {
        // Allowing state loss keeps dismiss from throwing when called after the activity has saved
        // its state.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
        super.onCancel(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent and not attached, as the view is returned for the dialog to
        // host.
        View root = inflater.inflate(R.layout.loading, null, false);
        TextView tv = (TextView) root.findViewById(R.id.loading_txt);
        Bundle args = getArguments();
        String message = args.getString("message");
        boolean cancelable = args.getBoolean("cancelable", true);
        // Applied while the view is built, so the Bundle value takes effect when the view is
        // created.
        setCancelable(cancelable);
        if (!TextUtils.isEmpty(message)) {
            tv.setText(message);
        }
        return root;
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        // With a null manager nothing is shown.
        if (fm != null) {
            // Runs queued transactions first, so a dialog whose add is still pending can already
            // be found by tag.
            fm.executePendingTransactions();

            // The tag must belong to a LoadingDialog, since the fragment found is cast to this
            // class.
            LoadingDialog previousFoatDialog = (LoadingDialog) fm.findFragmentByTag(tag);
            if (previousFoatDialog != null) {
                new StringBuilder().append(tag).append(" float dialog exist, remove .");

                FragmentTransaction ft = fm.beginTransaction();
                if (null != ft) {
                    ft.remove(previousFoatDialog).commitAllowingStateLoss();
                }

            }
            new StringBuilder().append(tag).append(" float dialog do not exist .");

            // Unlike DialogFragment.show, the add goes through commitAllowingStateLoss, so showing
            // after state has been saved does not throw.
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }
}
