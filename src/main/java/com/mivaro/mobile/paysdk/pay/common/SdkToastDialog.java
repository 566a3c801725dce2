/*
 * Shows a short, non-cancelable message that closes itself after 4000 ms. showToast replaces any
 * dialog tagged SdkToastDialog, stores the text and callback in static fields, and schedules
 * message 0 on the shared handler. When that message fires, ToastDismissHandler dismisses the
 * toast and then runs the callback. onCreateView reads the static message, so the text must be
 * stored before the view is built.
 */
package com.mivaro.mobile.paysdk.pay.common;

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

import com.mivaro.mobile.paysdk.pay.IdRes;
import com.mivaro.mobile.paysdk.pay.LayoutIds;
import com.mivaro.mobile.paysdk.pay.PayDialogIds;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;

public class SdkToastDialog extends DialogFragment {

    private static SdkToastDialog instance;
    private static String message;
    /**
     * Created when the class loads, so it runs on the looper of the thread that first touches
     * SdkToastDialog.
     */
    private static Handler handler = new ToastDismissHandler();
    /**
     * Package-visible so ToastDismissHandler can call it; each showToast overwrites it, even with
     * null.
     */
    static DismissCallback callback;


    public static void showToast(FragmentManager fragmentManager, String message, DismissCallback callback) {
        try {
            fragmentManager.executePendingTransactions();
            SdkToastDialog toastDialog = (SdkToastDialog) fragmentManager
                    .findFragmentByTag("SdkToastDialog");
            FragmentTransaction ft = null;
            if (toastDialog != null) {
                ft = fragmentManager.beginTransaction();
            }

            if (ft != null) {
                ft.remove(toastDialog).commitAllowingStateLoss();
            }

            SdkToastDialog cd = new SdkToastDialog();
            cd.setStyle(DialogFragment.STYLE_NO_FRAME,
                    PayDialogIds.dialogTitleId);
            instance = cd;
            SdkToastDialog.message = message;
            SdkToastDialog.callback = callback;

            instance.setCancelable(false);

            instance.show(fragmentManager, "SdkToastDialog");
            // Any earlier queued dismiss is dropped, so each toast gets its full 4000 ms.
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 4000);


        } catch (IllegalStateException e) {
            EpaLog.logWarning("Double remove of error dialog fragment: ");
        } catch (Exception e) {
            EpaLog.logThrowable(e);
        }
    }

    public static void dismissToast() {
        if (instance != null) {
            try {
                // Clearing the text means a view built later without a new showToast shows no
                // text.
                message = null;
                instance.dismissAllowingStateLoss();
            } catch (Exception e) {
                EpaLog.logThrowable(e);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutIds.toastDialog, container, false);

        // Empty or null text leaves the layout's own content text in place.
        if (!TextUtils.isEmpty(message)) {
            ((TextView) view.findViewById(IdRes.dialogContent)).setText(message);
        }

        return view;
    }


}
