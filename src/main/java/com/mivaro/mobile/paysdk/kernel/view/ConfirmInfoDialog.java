/*
 * Single-button information dialog driven entirely by static state. Callers set the message,
 * button text and listener through static setters, then showDialog removes any fragment tagged
 * "confirm_dialog" and shows the one shared instance. onCreateView reads the static fields when
 * the view is built, so they must be set before showing. dismissDialog hides the instance and
 * clears every static field, so each new showing starts with blank texts and the default button
 * listener.
 */
package com.mivaro.mobile.paysdk.kernel.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mivaro.mobile.paysdk.kernel.IdRes;
import com.mivaro.mobile.paysdk.kernel.LayoutRes;
import com.mivaro.mobile.paysdk.kernel.StyleRes;

public class ConfirmInfoDialog extends DialogFragment {
    /**
     * Created once and reused by every later showDialog call; it is never set back to null.
     */
    private static ConfirmInfoDialog instance;
    private static View.OnClickListener buttonListener;
    public static String title;
    public static String buttonText;
    public static String message;

    public static ConfirmInfoDialog showDialog(FragmentManager manager) {
        ConfirmInfoDialog prev = (ConfirmInfoDialog) manager.findFragmentByTag("confirm_dialog");
        // Any IllegalStateException while flushing or removing the earlier dialog is swallowed,
        // and showing continues.
        try {
            manager.executePendingTransactions();
            FragmentTransaction ft = null;
            if (prev != null)
                ft = manager.beginTransaction();
            if (ft != null)
                ft.remove(prev).commitAllowingStateLoss();
        } catch (IllegalStateException e) {

        }
        if (instance == null) {
            instance = new ConfirmInfoDialog();
            instance.setStyle(DialogFragment.STYLE_NO_FRAME, StyleRes.dialogStyle);
        }
        // Applied on every show, so the back key and outside taps never close this dialog.
        instance.setCancelable(false);
        instance.show(manager, "confirm_dialog");
        return instance;
    }

    public static void dismissDialog() {
        if (instance != null) {
            instance.dismissAllowingStateLoss();
        }
        title = null;
        buttonText = null;
        message = null;
        buttonListener = null;
    }

    public static void setButtonListener(View.OnClickListener listener) {
        buttonListener = listener;
    }

    /**
     * Also clears title, so the title view ends up INVISIBLE, which unlike GONE keeps its space in
     * the layout.
     */
    public static void setMessageAndButton(String button, String content) {
        title = null;
        buttonText = button;
        message = content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.confirmInfoDialog, container, false);
        TextView titleTextView = (TextView) v.findViewById(IdRes.dialogTitle);
        TextView messageTextView = (TextView) v.findViewById(IdRes.dialogContent);
        Button button = (Button) v.findViewById(IdRes.dialogButton);
        if (title != null) {
            titleTextView.setText(title);
        } else {
            titleTextView.setVisibility(View.INVISIBLE);
        }
        if (message != null) {
            messageTextView.setText(message);
        }
        if (buttonText != null) {
            button.setText(buttonText);
        }
        // A static listener, if set, replaces the default ConfirmDialogClickListener built around
        // this instance.
        if (buttonListener != null) {
            button.setOnClickListener(buttonListener);
        } else {
            button.setOnClickListener(new ConfirmDialogClickListener(this));
        }
        return v;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, where a normal commit would throw; in exchange, the addition can be lost when
        // that state is restored.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }
}
