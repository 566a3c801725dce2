/*
 * Shows one dialog at a time through static state. Callers fill a Bundle with the content and
 * button-text helpers, may set click listeners, then call showDialog, which removes any dialog
 * under the same tag and adds a new one. onCreateView reads that Bundle, hides the title and any
 * button without text, and attaches the stored listeners. dismissDialog closes the most recent
 * instance.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.rechargepaysdk.pay.Colors;
import com.mivaro.mobile.rechargepaysdk.pay.IdRes;
import com.mivaro.mobile.rechargepaysdk.pay.LayoutRes;
import com.mivaro.mobile.rechargepaysdk.pay.PayResourceIds;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.stats.Logger;

public class CustomDialog extends DialogFragment {
    /**
     * Most recent dialog created by showDialog and the one dismissDialog closes; it stays set
     * after the dialog is dismissed.
     */
    private static CustomDialog dialog;

    /**
     * Read once by the next onCreateView and then reset to null, so they must be set before that
     * dialog's view is created and never carry over to a later dialog.
     */
    private static View.OnClickListener leftListener;
    private static View.OnClickListener rightListener;

    public static void setRightClickListener(View.OnClickListener listener) {
        rightListener = listener;
    }

    public static void setLeftClickListener(View.OnClickListener listener) {
        leftListener = listener;
    }


    public static CustomDialog showDialog(FragmentManager fm, Bundle args) {
        try {
            // Runs pending transactions first, so findFragmentByTag also sees a dialog whose add
            // was committed but not yet run.
            fm.executePendingTransactions();
            CustomDialog fragment = (CustomDialog) fm.findFragmentByTag("custom_dialog");
            FragmentTransaction transaction = null;
            if (fragment != null) {
                transaction = fm.beginTransaction();
            }
            if (transaction != null) {
                transaction.remove(fragment).commitAllowingStateLoss();
            }
            dialog = new CustomDialog();


            // The no-frame style lets the inflated layout draw the whole dialog; cancelable lets
            // back or an outside touch close it.
            dialog.setStyle(DialogFragment.STYLE_NO_FRAME, PayResourceIds.loadingLayoutId);
            dialog.setCancelable(true);
            dialog.setArguments(args);
            dialog.show(fm, "custom_dialog");
        } catch (IllegalStateException e) {
            Logger.warn("Double remove of error dialog fragment: ");
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        // If an exception was caught, this may be the new unshown instance or, when the failure
        // came before creation, the dialog from an earlier call.
        return dialog;
    }


    /**
     * Uses dismissAllowingStateLoss so closing after the host saved its state does not throw; it
     * does nothing when no dialog has been shown.
     */
    public static void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismissAllowingStateLoss();
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
        }
    }

    /**
     * The int overloads look up a string resource for the given id, while the String overloads
     * store the text as given under the same Bundle key.
     */
    public static void setLeftButtonText(Bundle args, int id) {
        args.putString("leftBtnTxt", ResourceUtils.getString(id));
    }

    public static void setContent(Bundle args, String content) {
        args.putString("content", content);
    }


    public static void setRightButtonText(Bundle args, int id) {
        args.putString("rightBtnTxt", ResourceUtils.getString(id));
    }

    public static void setLeftButtonText(Bundle args, String text) {
        args.putString("leftBtnTxt", text);
    }

    public static void setRightButtonText(Bundle args, String text) {
        args.putString("rightBtnTxt", text);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(LayoutRes.customDialog, container, false);

        Bundle args = getArguments();

        String title = null;
        String message = null;
        String leftButtonText = null;
        String rightButtonText = null;

        if (args != null) {
            if (args.containsKey("title")) {
                title = args.getString("title");
            }
            if (args.containsKey("content")) {
                message = args.getString("content");
            }

            if (args.containsKey("leftBtnTxt")) {
                leftButtonText = args.getString("leftBtnTxt");
            }
            if (args.containsKey("rightBtnTxt")) {
                rightButtonText = args.getString("rightBtnTxt");
            }
        }

        // Without a title, both the title view and its divider are hidden.
        if (!TextUtils.isEmpty(title)) {
            TextView action = (TextView) content.findViewById(IdRes.dialogTitle);
            action.setText(title);
        } else {
            content.findViewById(IdRes.dialogTitle).setVisibility(View.GONE);
            content.findViewById(IdRes.dialogTitleDivider).setVisibility(View.GONE);
        }


        if (!TextUtils.isEmpty(message)) {
            TextView mess = (TextView) content.findViewById(IdRes.dialogContent);
            mess.setText(message);
        }

        Button left = (Button) content.findViewById(IdRes.dialogLeftButton);
        Button right = (Button) content.findViewById(IdRes.dialogRightButton);


        // When only one button has text, the other is hidden and the remaining one gets the
        // single-button background.
        if (!TextUtils.isEmpty(leftButtonText)) {
            left.setText(leftButtonText);
        } else {
            left.setVisibility(View.GONE);
            right.setBackgroundResource(Colors.singleButtonBackground);
        }

        if (leftListener != null) {
            left.setOnClickListener(leftListener);
        } else {
            // With no left listener the left button is hidden even if it has text; the dismiss
            // listener is attached only as a fallback.
            left.setOnClickListener(new LeftDismissListener(this));
            left.setVisibility(View.GONE);
        }

        leftListener = null;


        if (!TextUtils.isEmpty(rightButtonText)) {
            right.setText(rightButtonText);
        } else {
            right.setVisibility(View.GONE);
            left.setBackgroundResource(Colors.singleButtonBackground);
        }
        if (rightListener != null) {
            right.setOnClickListener(rightListener);
        } else {
            // The right button stays visible when it has text and, with no listener set, simply
            // dismisses this dialog.
            right.setOnClickListener(new RightDismissListener(this));
        }

        rightListener = null;


        return content;
    }

    /**
     * Commits with commitAllowingStateLoss so showing after the host saved its state does not
     * throw, though the add can be lost if that state is later restored.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

}
