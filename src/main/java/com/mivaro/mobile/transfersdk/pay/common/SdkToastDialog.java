/*
 * Shows a non-cancelable, toast-style dialog holding one message, then closes it through
 * ToastTimeoutHandler and calls the caller's ToastCallback. All state is static: showToast
 * replaces any dialog under the tag SdkToastDialog, stores the text and callback, and restarts the
 * timer. onCreateView reads the stored text when the view is built.
 */
package com.mivaro.mobile.transfersdk.pay.common;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivaro.mobile.transfersdk.pay.LayoutRes;
import com.mivaro.mobile.transfersdk.pay.Styles;
import com.mivaro.mobile.transfersdk.pay.ViewIds;
import com.mivaro.mobile.transfersdk.pay.common.utils.log.AppLog;

public class SdkToastDialog extends DialogFragment {

    private static SdkToastDialog instance = null;
    /**
     * Read in onCreateView, so the view shows whatever text the latest showToast stored;
     * dismissToast sets it back to null.
     */
    private static String message = null;
    /**
     * Created with the default Handler constructor in the static initializer, so it posts to the
     * looper of the thread that first loads this class.
     */
    private static Handler handler;
    static ToastCallback callback;

    static {
        callback = null;
        handler = new ToastTimeoutHandler();
    }

    public SdkToastDialog() {
    }

    /**
     * Used by the timeout handler and also callable directly; a manual dismiss leaves the queued
     * timeout in place, so the callback still fires later.
     */
    public static void dismissToast() {
        if (instance != null) {
            try {
                message = null;
                instance.dismissAllowingStateLoss();
            } catch (Exception exception) {
                AppLog.logThrowable(exception);
            }
        }
    }

    public static void showToast(FragmentManager fragmentmanager, String text, ToastCallback toastcallback) {
        try {
            fragmentmanager.executePendingTransactions();
            SdkToastDialog sdktoastdialog = (SdkToastDialog) fragmentmanager.findFragmentByTag("SdkToastDialog");
            FragmentTransaction fragmenttransaction = null;
            if (sdktoastdialog != null) {
                fragmenttransaction = fragmentmanager.beginTransaction();
            }
            if (fragmenttransaction != null) {
                fragmenttransaction.remove(sdktoastdialog).commitAllowingStateLoss();
            }
            instance = new SdkToastDialog();
            instance.setStyle(2, Styles.dialog_theme);
            message = text;
            callback = toastcallback;
            // Not cancelable, so back presses and outside taps do not close it.
            instance.setCancelable(false);
            instance.show(fragmentmanager, "SdkToastDialog");
            // Dismissed automatically after four seconds; an earlier toast's queued dismiss is dropped.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 4000L);
        } catch (IllegalStateException illegalstateexception) {
            AppLog.logWarn("Double remove of error dialog fragment: ");
        } catch (Exception exception) {
            AppLog.logThrowable(exception);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(LayoutRes.sdk_toast_dialog, viewgroup, false);
        if (!TextUtils.isEmpty(message)) {
            ((TextView) view.findViewById(ViewIds.dialog_content)).setText(message);
        }
        return view;
    }
}
