/*
 * Wraps a caller-built View in a bottom-anchored, full-width dialog fragment. showFloatDialog
 * first removes any fragment already under the same tag, then stores the view and cancel callback
 * on a new instance and commits it, ignoring the exception show throws after state has been saved.
 * onCreateView just returns the stored view, and onStart sets the outside-touch rule, window
 * animation, width and gravity, plus soft-input handling when adjustInput is on.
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

public class FloatDialog extends DialogFragment {

    private DialogInterface.OnCancelListener cancelListener;
    private View contentView;
    /**
     * When true, onStart makes the window focusable for input and asks for the soft keyboard to
     * show.
     */
    private boolean adjustInput;

    public static FloatDialog showFloatDialog(FragmentManager fm, View container,
            DialogInterface.OnCancelListener cancelListener, String logTag) {
        // Removes an earlier dialog with this tag first, so repeated calls do not stack two
        // dialogs.
        FloatDialog.removeExistingDialog(fm, logTag);

        FloatDialog dialog = new FloatDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog);
        dialog.setCancelable(true);
        // 布局对象
        dialog.contentView = container;
        // 取消监听器
        dialog.cancelListener = cancelListener;
        // 默认不处理输入框
        dialog.adjustInput = false;
        try {
            // If show throws because state was already saved, the dialog is not added and the
            // returned instance is never displayed.
            dialog.show(fm, logTag);
        } catch (IllegalStateException e) {
        }

        return dialog;
    }

    /**
     * 显示弹出框, 不关心对话框关闭
     */
    public static FloatDialog showFloatDialogWithoutListener(FragmentManager fm, View contentView,
            String logTag) {
        // Passing null makes onCancel skip the callback.
        return FloatDialog.showFloatDialog(fm, contentView, null, logTag);
    }

    /**
     * 关闭上一个dialog
     */
    public static void removeExistingDialog(FragmentManager fm, String logTag) {
        // Runs queued transactions first, so a dialog whose add is still pending can already be
        // found by tag.
        fm.executePendingTransactions();

        // The tag must belong to a FloatDialog, since the fragment found is cast to this class.
        FloatDialog previousFoatDialog = (FloatDialog) fm.findFragmentByTag(logTag);
        if (previousFoatDialog != null) {
            new StringBuilder().append(logTag).append(" float dialog exist, remove .");

            FragmentTransaction ft = fm.beginTransaction();
            if (null != ft) {
                // commitAllowingStateLoss lets the removal go through even after the activity has
                // saved its state.
                ft.remove(previousFoatDialog).commitAllowingStateLoss();
            }

        }
        new StringBuilder().append(logTag).append(" float dialog do not exist .");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cancelListener != null)
            cancelListener.onCancel(dialog);
        super.onCancel(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (contentView == null) {
            // The caller's view is not kept when the screen is made anew (a rotation, a process
            // restore), so the restored dialog is removed instead of being shown empty.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        return contentView;
    }

    @Override
    public void onStart() {
        // Outside taps always cancel this dialog.
        getDialog().setCanceledOnTouchOutside(true);

        Window win = getDialog().getWindow();
        win.getAttributes().windowAnimations = R.style.float_aniamtion;
        win.getAttributes().width = DeviceUtils.getScreenWidth();
        win.setGravity(Gravity.BOTTOM);

        if (adjustInput) {
            // Clearing these two flags lets the window take focus and work with the input method,
            // and SOFT_INPUT_STATE_VISIBLE asks for the keyboard to open.
            win.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            win.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        // Called last so the window settings are in place when the base class shows the dialog.
        super.onStart();
    }
}
