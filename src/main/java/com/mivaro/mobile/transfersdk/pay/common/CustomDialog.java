/*
 * Shows one generic dialog with a title, a message and up to two buttons. Callers fill a Bundle
 * with the static setters (the title goes in directly under the key "title"), register button
 * listeners with the static setters, then call showDialog. showDialog removes any dialog already
 * shown under the tag custom_dialog and adds a fresh one. The listeners live in static fields that
 * onCreateView reads and clears, so they must be set before the view is built and apply only to
 * the next dialog built. dismissDialog closes the most recently created instance.
 */
package com.mivaro.mobile.transfersdk.pay.common;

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

import com.mivaro.mobile.transfersdk.pay.DrawableRes;
import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.Styles;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

public class CustomDialog extends DialogFragment {

    /**
     * Most recently created dialog, shared by all callers; both dismissDialog and the return value
     * of showDialog use it.
     */
    private static CustomDialog instance = null;
    /**
     * One-shot listeners: onCreateView consumes both and sets them to null, so a listener used by
     * one dialog is not seen by the next.
     */
    private static View.OnClickListener leftClickListener = null;
    private static View.OnClickListener rightClickListener = null;

    public CustomDialog() {
    }

    /**
     * Dismisses with state loss allowed, so it can run after onSaveInstanceState; any failure is
     * only logged.
     */
    public static void dismissDialog() {
        if (instance != null) {
            try {
                instance.dismissAllowingStateLoss();
            } catch (Exception exception) {
                AppLog.logThrowable(exception);
            }
        }
    }

    public static CustomDialog showDialog(FragmentManager fragmentmanager, Bundle bundle) {
        try {
            // Runs pending transactions first, so findFragmentByTag also sees a dialog whose add
            // has not been executed yet.
            fragmentmanager.executePendingTransactions();
            CustomDialog customdialog = (CustomDialog) fragmentmanager.findFragmentByTag("custom_dialog");
            FragmentTransaction fragmenttransaction = null;
            if (customdialog != null) {
                fragmenttransaction = fragmentmanager.beginTransaction();
            }
            if (fragmenttransaction != null) {
                fragmenttransaction.remove(customdialog).commitAllowingStateLoss();
            }
            instance = new CustomDialog();
            instance.setStyle(2, Styles.dialog_theme);
            instance.setCancelable(true);
            instance.setArguments(bundle);
            instance.show(fragmentmanager, "custom_dialog");
        } catch (IllegalStateException illegalstateexception) {
            AppLog.logWarn("Double remove of error dialog fragment: ");
        } catch (Exception exception) {
            AppLog.logThrowable(exception);
        }
        // If an exception is thrown before a new instance is created, this returns the previous
        // instance, possibly null; if it is thrown later, it returns the new instance even though
        // show may have failed.
        return instance;
    }

    public static void setContent(Bundle bundle, String content) {
        bundle.putString("content", content);
    }

    public static void setLeftButtonText(Bundle bundle, String text) {
        bundle.putString("leftBtnTxt", text);
    }

    public static void setLeftButtonTextRes(Bundle bundle, int resId) {
        bundle.putString("leftBtnTxt", ResourceUtils.getString(resId));
    }

    public static void setLeftClickListener(View.OnClickListener onclicklistener) {
        leftClickListener = onclicklistener;
    }

    public static void setRightButtonText(Bundle bundle, String text) {
        bundle.putString("rightBtnTxt", text);
    }

    public static void setRightButtonTextRes(Bundle bundle, int resId) {
        bundle.putString("rightBtnTxt", ResourceUtils.getString(resId));
    }

    public static void setRightClickListener(View.OnClickListener onclicklistener) {
        rightClickListener = onclicklistener;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        String title;
        String leftText;
        String content;
        String rightText;
        View view;
        Button leftButton;
        Button rightButton;
        view = layoutinflater.inflate(LayoutRes.custom_dialog, viewgroup, false);
        Bundle args = getArguments();
        title = null;
        leftText = null;
        content = null;
        rightText = null;
        // Keys absent from the arguments leave the text null, and the checks below treat null the
        // same as empty text.
        if (args != null) {
            if (args.containsKey("title")) {
                title = args.getString("title");
            }
            if (args.containsKey("content")) {
                content = args.getString("content");
            }
            if (args.containsKey("leftBtnTxt")) {
                leftText = args.getString("leftBtnTxt");
            }
            if (args.containsKey("rightBtnTxt")) {
                rightText = args.getString("rightBtnTxt");
            }
        }
        if (!TextUtils.isEmpty(title)) {
            ((TextView) view.findViewById(ViewIds.dialog_title)).setText(title);
        } else {
            view.findViewById(ViewIds.dialog_title).setVisibility(View.GONE);
            view.findViewById(ViewIds.dialog_title_divider).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            ((TextView) view.findViewById(ViewIds.dialog_content)).setText(content);
        }
        leftButton = (Button) view.findViewById(ViewIds.dialog_btn_left);
        rightButton = (Button) view.findViewById(ViewIds.dialog_btn_right);
        // Left button: with no text it is hidden and the right button gets the single-button
        // background; with no left listener it gets a dismiss listener but is also hidden, even
        // when it has text.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        } else {
            leftButton.setVisibility(View.GONE);
            rightButton.setBackgroundResource(DrawableRes.dialog_single_btn_bg);
        }
        if (leftClickListener != null) {
            leftButton.setOnClickListener(leftClickListener);
        } else {
            leftButton.setOnClickListener(new LeftButtonDismissListener(this));
            leftButton.setVisibility(View.GONE);
        }
        leftClickListener = null;
        // The right button mirrors this, except that a missing listener keeps it visible with a
        // dismiss listener. Example: with only content and rightBtnTxt set and no listeners, the
        // title and divider are hidden, the left button is hidden, and the right button shows its
        // text on the single-button background and dismisses on click.
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        } else {
            rightButton.setVisibility(View.GONE);
            leftButton.setBackgroundResource(DrawableRes.dialog_single_btn_bg);
        }
        if (rightClickListener != null) {
            rightButton.setOnClickListener(rightClickListener);
        } else {
            rightButton.setOnClickListener(new RightButtonDismissListener(this));
        }
        rightClickListener = null;
        return view;
    }

    // Commits allowing state loss so the dialog can be shown after onSaveInstanceState.
    @Override
    public void show(FragmentManager fragmentmanager, String tag) {
        FragmentTransaction fragmenttransaction = fragmentmanager.beginTransaction();
        fragmenttransaction.add(this, tag);
        fragmenttransaction.commitAllowingStateLoss();
    }
}
