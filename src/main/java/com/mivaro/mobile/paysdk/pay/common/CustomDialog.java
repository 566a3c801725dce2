/*
 * Shows one reusable two-button message dialog. Callers fill a Bundle with the static setters, may
 * register click listeners, then call showDialog. showDialog removes any dialog still tagged
 * custom_dialog and adds a fresh one, and onCreateView reads the Bundle and the static listeners
 * when the view is built. The listeners are static and are cleared once a view is built, so they
 * must be set just before each showDialog and apply to that dialog only.
 */
package com.mivaro.mobile.paysdk.pay.common;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.pay.DrawableRes;
import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayDialogIds;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

public class CustomDialog extends DialogFragment {

    /**
     * Most recent dialog created by showDialog; dismissDialog acts on it.
     */
    private static CustomDialog instance;

    /**
     * Consumed and reset to null by the next onCreateView; while it is null the right button
     * simply closes the dialog.
     */
    private static View.OnClickListener rightListener;

    /**
     * Same one-shot rule; when null the left button is hidden whatever its text.
     */
    private static View.OnClickListener leftListener;

    public static void setRightListener(View.OnClickListener listener) {
        rightListener = listener;
    }

    public static void setLeftListener(View.OnClickListener listener) {
        leftListener = listener;
    }

    public static void setHeadTitle(Bundle args, String title) {
        args.putString("title", title);
    }

    public static void setContent(Bundle args, String content) {
        args.putString("content", content);
    }

    public static void setContent(Bundle args, Spanned content) {
        // Only the plain text is kept, so spans such as colours or links are lost.
        args.putString("content", content.toString());
    }

    public static void setRightButtonText(Bundle args, String txt) {
        args.putString("rightBtnTxt", txt);
    }

    public static void setRightButtonText(Bundle args, int txtRes) {
        final String txt = ResourceHelper.getStringById(txtRes);
        setRightButtonText(args, txt);
    }

    public static void setLeftButtonText(Bundle args, String txt) {
        args.putString("leftBtnTxt", txt);
    }

    public static void setLeftButtonText(Bundle args, int txtRes) {
        final String txt = ResourceHelper.getStringById(txtRes);
        setLeftButtonText(args, txt);
    }


    public static CustomDialog showDialog(FragmentManager fragmentManager,
                                          Bundle args) {
        try {
            // Flushes queued transactions so that a dialog added only a moment ago is found by its
            // tag.
            fragmentManager.executePendingTransactions();
            CustomDialog dialog = (CustomDialog) fragmentManager
                    .findFragmentByTag("custom_dialog");
            FragmentTransaction ft = null;
            if (dialog != null) {
                ft = fragmentManager.beginTransaction();
            }

            if (ft != null) {
                ft.remove(dialog).commitAllowingStateLoss();
            }

            CustomDialog cd = new CustomDialog();
            cd.setStyle(DialogFragment.STYLE_NO_FRAME,
                    PayDialogIds.dialogTitleId);
            instance = cd;
            // The dialog is not cancelable unless the Bundle holds true under isCancelable, so by
            // default Back and outside taps do not close it.
            boolean isCancelable = args.getBoolean("isCancelable", false);
            instance.setCancelable(isCancelable);

            instance.setArguments(args);
            instance.show(fragmentManager, "custom_dialog");


        } catch (IllegalStateException e) {
            EpaLog.logWarning("Double remove of error dialog fragment: ");
        } catch (Exception e) {
            EpaLog.logThrowable(e);
        }
        // If an exception was caught, this is whatever instance held before, which may be an
        // earlier dialog or null.
        return instance;
    }

    public static void dismissDialog() {
        // Does nothing before the first showDialog; any failure while dismissing is logged, not
        // thrown.
        if (instance != null) {
            try {
                instance.dismissAllowingStateLoss();
            } catch (Exception e) {
                EpaLog.logThrowable(e);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.customDialog, container, false);

        Bundle args = getArguments();
        String title = null;
        String content = null;
        String leftBtnTxt = null;
        String rightBtnTxt = null;
        // Missing keys leave the field null, which the checks below treat like an empty string.
        if (args != null) {
            if (args.containsKey("title")) {
                title = args.getString("title");
            }

            if (args.containsKey("content")) {
                content = args.getString("content");
            }

            if (args.containsKey("leftBtnTxt")) {
                leftBtnTxt = args.getString("leftBtnTxt");
            }

            if (args.containsKey("rightBtnTxt")) {
                rightBtnTxt = args.getString("rightBtnTxt");
            }
        }

        /**
         * Title
         */
        if (!TextUtils.isEmpty(title)) {
            ((TextView) view.findViewById(IdRes.dialogTitle)).setText(title);
        } else {
            // With no title, both the title and its divider are hidden.
            view.findViewById(IdRes.dialogTitle).setVisibility(View.GONE);
            view.findViewById(IdRes.dialogTitleDivider).setVisibility(View.GONE);
        }

        /**
         * Content
         */
        if (!TextUtils.isEmpty(content)) {
            ((TextView) view.findViewById(IdRes.dialogContent)).setText(content);
        }

        /**
         * left button
         */

        Button leftBtnView = (Button) view.findViewById(IdRes.leftButton);
        Button rightBtnView = (Button) view.findViewById(IdRes.rightButton);
        // Worked case: with only right text and a right listener set, the left button is hidden
        // and the right one takes the single-button background.
        if (!TextUtils.isEmpty(leftBtnTxt)) {
            leftBtnView.setText(leftBtnTxt);
        } else {
            leftBtnView.setVisibility(View.GONE);
            rightBtnView.setBackgroundResource(DrawableRes.singleButtonBackground);
        }
        if (leftListener != null) {
            leftBtnView.setOnClickListener(leftListener);
        } else {
            leftBtnView.setOnClickListener(new LeftButtonDismissListener(this));
            // Without a left listener the left button is hidden even when left text was given.
            leftBtnView.setVisibility(View.GONE);
        }
        leftListener = null;

        /**
         * right button
         */
        if (!TextUtils.isEmpty(rightBtnTxt)) {
            rightBtnView.setText(rightBtnTxt);
        } else {
            rightBtnView.setVisibility(View.GONE);
            leftBtnView.setBackgroundResource(DrawableRes.singleButtonBackground);
        }
        if (rightListener != null) {
            rightBtnView.setOnClickListener(rightListener);
        } else {
            // With no right listener the right button just closes the dialog through
            // RightButtonDismissListener.
            rightBtnView
                    .setOnClickListener(new RightButtonDismissListener(this));
        }
        rightListener = null;
        return view;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Uses a state-loss commit instead of DialogFragment's own commit, so showing after
        // onSaveInstanceState does not throw.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

}
