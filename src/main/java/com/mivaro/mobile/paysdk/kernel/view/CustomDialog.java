/*
 * Two-button dialog whose texts travel in the arguments Bundle and whose click listeners live in
 * static fields. Callers fill a Bundle with the text helpers, store listeners with setLeftListener
 * and setRightListener, then call showDialog. showDialog removes any fragment tagged
 * "custom_dialog" and shows a freshly created instance. onCreateView reads the Bundle, hides the
 * title, divider or buttons whose text is empty, attaches the static listeners and then clears
 * them, so each listener serves only the next view built. Failures while showing are logged
 * instead of thrown.
 */
package com.mivaro.mobile.paysdk.kernel.view;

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

import com.mivaro.mobile.paysdk.kernel.DrawableIds;
import com.mivaro.mobile.paysdk.kernel.IdRes;
import com.mivaro.mobile.paysdk.kernel.LayoutRes;
import com.mivaro.mobile.paysdk.kernel.StyleRes;
import com.mivaro.mobile.paysdk.kernel.util.EpaLog;
import com.mivaro.mobile.paysdk.kernel.util.ResourceUtils;

public class CustomDialog extends DialogFragment {
    /**
     * Most recently assigned dialog, used by dismissDialog; replaced on each creation and never
     * cleared.
     */
    private static CustomDialog instance;
    private static android.view.View.OnClickListener leftListener;
    private static android.view.View.OnClickListener rightListener;

    public static CustomDialog showDialog(FragmentManager manager, Bundle args) {
        // Everything runs inside the try, so a failure is logged and the last assigned instance is
        // returned. That may be an earlier dialog, null, or a new one that was never shown, for
        // example when a null args throws at getBoolean.
        try {
            manager.executePendingTransactions();
            CustomDialog prev = (CustomDialog) manager.findFragmentByTag("custom_dialog");
            FragmentTransaction ft = null;
            if (prev != null)
                ft = manager.beginTransaction();
            if (ft != null)
                ft.remove(prev).commitAllowingStateLoss();
            instance = new CustomDialog();
            instance.setStyle(DialogFragment.STYLE_NO_FRAME, StyleRes.dialogStyle);
            // isCancelable defaults to false when the Bundle lacks the key.
            instance.setCancelable(args.getBoolean("isCancelable", false));
            instance.setArguments(args);
            instance.show(manager, "custom_dialog");
        } catch (IllegalStateException i) {
            EpaLog.logWarn("Double remove of error dialog fragment: ");
        } catch (Exception e) {
            EpaLog.logError(e);
        }
        return instance;
    }

    public static void dismissDialog() {
        if (instance != null) {
            try {
                instance.dismissAllowingStateLoss();
            } catch (Exception e) {
                EpaLog.logError(e);
            }
        }
    }

    public static void setLeftButtonText(Bundle bundle, int resId) {
        // The string is resolved right away, so the Bundle holds the text rather than the resource
        // id.
        bundle.putString("leftBtnTxt", ResourceUtils.getString(resId));
    }

    public static void setContent(Bundle bundle, String content) {
        bundle.putString("content", content);
    }

    public static void setLeftListener(android.view.View.OnClickListener listener) {
        leftListener = listener;
    }

    public static void setRightButtonText(Bundle bundle, int resId) {
        bundle.putString("rightBtnTxt", ResourceUtils.getString(resId));
    }

    public static void setRightListener(android.view.View.OnClickListener listener) {
        rightListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(LayoutRes.customDialog, container, false);
        Button leftBtn;
        Button rightBtn;

        String title;
        String content;
        String leftVal;
        String rightVal;
        // A missing key and a missing Bundle both leave the value null, which TextUtils.isEmpty
        // treats the same as an empty string.
        Bundle bu = getArguments();
        if (bu != null) {
            title = bu.containsKey("title")
                    ? bu.getString("title") : null;
            content = bu.containsKey("content")
                    ? bu.getString("content") : null;
            leftVal = bu.containsKey("leftBtnTxt")
                    ? bu.getString("leftBtnTxt") : null;
            rightVal = bu.containsKey("rightBtnTxt")
                    ? bu.getString("rightBtnTxt") : null;
        } else {
            title = content = leftVal = rightVal = null;
        }
        if (!TextUtils.isEmpty(title)) {
            ((TextView) layout.findViewById(IdRes.dialogTitle)).setText(title);
        } else {
            // With no title the divider is hidden as well.
            layout.findViewById(IdRes.dialogTitle).setVisibility(View.GONE);
            layout.findViewById(IdRes.dialogTitleDivider).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(content)) {
            ((TextView) layout.findViewById(IdRes.dialogContent)).setText(content);
        }
        leftBtn = (Button) layout.findViewById(IdRes.dialogLeftButton);
        rightBtn = (Button) layout.findViewById(IdRes.dialogRightButton);
        // When the left text is empty, the right button takes the single-button background; the
        // right-button check below does the reverse.
        if (!TextUtils.isEmpty(leftVal)) {
            leftBtn.setText(leftVal);
        } else {
            leftBtn.setVisibility(View.GONE);
            rightBtn.setBackgroundResource(DrawableIds.dialogSingleButtonBg);
        }
        // Without a left listener the left button is hidden even if it has text, although a
        // CustomDialogDismissListener is still attached to it.
        if (leftListener != null) {
            leftBtn.setOnClickListener(leftListener);
        } else {
            leftBtn.setOnClickListener(new CustomDialogDismissListener(this));
            leftBtn.setVisibility(View.GONE);
        }
        // Static listeners are cleared as soon as they are attached, so a later dialog, or this
        // one rebuilding its view, falls back to the defaults unless they are set again.
        leftListener = null;
        if (!TextUtils.isEmpty(rightVal)) {
            rightBtn.setText(rightVal);
        } else {
            // If both texts are empty, both buttons end up hidden.
            rightBtn.setVisibility(View.GONE);
            leftBtn.setBackgroundResource(DrawableIds.dialogSingleButtonBg);
        }
        if (rightListener != null) {
            rightBtn.setOnClickListener(rightListener);
        } else {
            // The default right action is a CustomDialogCancelListener bound to this dialog.
            rightBtn.setOnClickListener(new CustomDialogCancelListener(this));
        }
        rightListener = null;
        return layout;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // commitAllowingStateLoss keeps a show after the activity has saved its state from
        // throwing.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
