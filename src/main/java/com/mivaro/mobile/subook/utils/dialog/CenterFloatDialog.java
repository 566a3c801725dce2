/*
 * Shows a caller-supplied view in a dialog centred on screen and 100 pixels narrower than the
 * screen. The dialog is registered under a caller-given key used as the fragment tag. Before a new
 * dialog is added, any dialog already registered under that key is removed. The content view is
 * held only in a field, so the view must exist when onCreateView runs.
 */
package com.mivaro.mobile.subook.utils.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mivaro.mobile.subook.R;
import com.mivaro.mobile.subook.utils.DeviceUtils;

/**
 * Shows a given content view in a dialog centered on screen.
 */
public class CenterFloatDialog extends DialogFragment {

    private View contentView;

    private DialogInterface.OnCancelListener cancelListener;
    
    /**
     * When true, onStart makes the window focusable and asks for the soft keyboard.
     * showFloatInternal always sets it to false.
     */
    private boolean adjustSoftInput = false;

    /**
     * The pay id serves as the fragment tag, so two calls with the same id replace each other
     * rather than stacking.
     */
    public static CenterFloatDialog showFloat(FragmentManager manager, View contentView,
                                              String payId) {

        return showFloatInternal(manager, contentView, payId);
    }

    private static CenterFloatDialog showFloatInternal(FragmentManager manager, View contentView,
                                                       String key) {
        // know the current fragment transactions has been executed.
        manager.executePendingTransactions();
        // The cast assumes that any fragment under this tag is a CenterFloatDialog. Another
        // fragment type under the same tag would throw ClassCastException.
        CenterFloatDialog dialog = (CenterFloatDialog) manager.findFragmentByTag(key);
        if (dialog != null) {
            new StringBuilder().append(key).append(" float dialog exist, remove .");
            FragmentTransaction ft = manager.beginTransaction();
            if (ft != null) {
                // The removal is committed allowing state loss, and it is queued ahead of the add
                // that show commits below.
                ft.remove(dialog).commitAllowingStateLoss();
            }
        }
        new StringBuilder().append(key).append(" float dialog do not exist .");

        dialog = new CenterFloatDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        dialog.setCancelable(true);
        dialog.contentView = contentView;
        dialog.cancelListener = null;
        dialog.adjustSoftInput = false;
        try {
            // As in the other dialogs, an IllegalStateException from show is ignored. The returned
            // dialog is then not attached to any manager.
            dialog.show(manager, key);
        } catch (IllegalStateException e) {

        }
        return dialog;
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
        // An instance not built by showFloatInternal, for example one created through the
        // no-argument constructor, has no view and fails here.
        if (contentView == null) {
            throw new NullPointerException("container view can not be null.");
        }
        return contentView;
    }

    @Override
    public void onStart() {
        this.getDialog().setCanceledOnTouchOutside(true);
        Window win = this.getDialog().getWindow();
        win.getAttributes().windowAnimations = R.style.float_aniamtion;
        // The width leaves 100 pixels of margin in total. For example, a 1080-pixel-wide screen
        // gives a 980-pixel dialog.
        win.getAttributes().width = DeviceUtils.getScreenWidth()-100;
        win.setGravity(Gravity.CENTER);
        if (adjustSoftInput) {
            // Clearing both flags lets the window take focus and interact with the input method,
            // so SOFT_INPUT_STATE_VISIBLE can raise the keyboard.
            win.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        super.onStart();
    }
}
