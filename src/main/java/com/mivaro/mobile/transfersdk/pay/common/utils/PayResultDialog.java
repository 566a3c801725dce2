package com.mivaro.mobile.transfersdk.pay.common.utils;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.kernel.password.find.PayPwdRetriever;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.cashierpay.BaseSheetActivity;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment.NewTransferBaseFragment;
import com.mivaro.mobile.transfersdk.pay.common.CustomDialog;

import java.lang.ref.SoftReference;

/**
 * Shows the dialog that matches a cashier error code.
 */
public final class PayResultDialog {

    /**
     * Held softly so this helper never keeps the activity alive; get() may return null once it is
     * collected.
     */
    SoftReference<BaseSheetActivity> activityRef;
    private SoftReference<NewTransferBaseFragment> fragmentRef;
    private FragmentManager fragmentManager;
    private CashierResponseInfoBean cashierInfo;
    int flowType;
    DialogResultCallback callback;

    public PayResultDialog(BaseSheetActivity activity, NewTransferBaseFragment fragment,
                           int flowType, CashierResponseInfoBean cashierInfo) {
        this.activityRef = new SoftReference<BaseSheetActivity>(activity);
        this.fragmentRef = new SoftReference<NewTransferBaseFragment>(fragment);
        this.flowType = flowType;
        this.cashierInfo = cashierInfo;
        // The manager is captured once here, so every dialog is shown through the fragment's
        // manager as it was at construction; a null fragment fails right here.
        this.fragmentManager = fragment.getFragmentManager();
    }

    public final void setCallback(DialogResultCallback callback) {
        this.callback = callback;
    }

    /**
     * Codes 0214 and 0215 take the plain password path; every other code, including 0216 and 0217,
     * takes the mobile one. Both need the order number, so cashierInfo and its order info must be
     * non-null.
     */
    public final void handleErrorCode(String errorCode) {
        PayPwdRetriever retriever = new PayPwdRetriever();
        if ("0214".equals(errorCode) || "0215".equals(errorCode)) {
            retriever.retrievePayPwd(activityRef.get(), cashierInfo.getOrderInfo().getOrderNumber());
        } else {
            retriever.retrieveMobilePayPwd(activityRef.get(), cashierInfo.getOrderInfo().getOrderNumber());
        }
    }

    /**
     * Does nothing once the activity or fragment has been collected, so callers get no dialog and
     * no callback in that case.
     */
    public final void showErrorDialog(String errorCode, String errorMsg) {
        BaseSheetActivity activity = activityRef.get();
        NewTransferBaseFragment fragment = fragmentRef.get();
        if (activity == null || fragment == null) {
            return;
        }
        String msg;

        // Password error that can still be retried: the left button hands control to the callback,
        // the right one starts password retrieval.
        if ("0214".equals(errorCode) || "0216".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog.setLeftButtonTextRes(bundle, StringRes.pwdErrorLeftText);
            CustomDialog.setRightButtonTextRes(bundle, StringRes.forgetPwdText);
            CustomDialog.setContent(bundle, errorMsg);
            CustomDialog.setLeftClickListener(new CallbackClickListener(this));
            CustomDialog.setRightClickListener(new RetryPayListener(this, errorCode));
            CustomDialog.showDialog(fragmentManager, bundle);
        } else if ("0215".equals(errorCode) || "0217".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog.setLeftButtonTextRes(bundle, StringRes.cancelText);
            CustomDialog.setRightButtonTextRes(bundle, StringRes.retrievePwdText);
            CustomDialog.setContent(bundle, errorMsg);
            CustomDialog.setLeftClickListener(new FailureResultClickListener(this));
            CustomDialog.setRightClickListener(new RetryPayWithCodeListener(this, errorCode));
            // Not cancelable, so the user must pick cancel (failure result) or retrieval; back
            // cannot leave the flow undecided.
            CustomDialog.showDialog(fragmentManager, bundle).setCancelable(false);
        } else if ("0206".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog.setLeftButtonTextRes(bundle, StringRes.confirmText);
            CustomDialog.setContent(bundle, errorMsg);
            CustomDialog.setLeftClickListener(new AbortClickListener(this));
            // Only one button; confirming ends the flow with ABORT.
            CustomDialog.showDialog(fragmentManager, bundle).setCancelable(false);
        } else if ("0220".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog.setLeftButtonTextRes(bundle, StringRes.confirmText);
            CustomDialog.setContent(bundle, errorMsg);
            CustomDialog.setLeftClickListener(new DismissClickListener(this));
            // Cancelable and only dismisses, so the flow stays where it was.
            CustomDialog.showDialog(fragmentManager, bundle);
        } else if ("0234".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog.setLeftButtonTextRes(bundle, StringRes.confirmText);
            CustomDialog.setContent(bundle, errorMsg);
            CustomDialog.setLeftClickListener(new SuccessClickListener(this));
            // Confirming reports SUCCESS even though this arrives as an error code.
            CustomDialog.showDialog(fragmentManager, bundle).setCancelable(false);
        } else if ("0235".equals(errorCode) || "0236".equals(errorCode)) {
            Bundle bundle = new Bundle();
            CustomDialog.setLeftButtonTextRes(bundle, StringRes.confirmText);
            CustomDialog.setContent(bundle, errorMsg);
            CustomDialog.setLeftClickListener(new ErrorClickListener(this));
            CustomDialog.showDialog(fragmentManager, bundle).setCancelable(false);
        } else {
            // A given message wins; else the default text, with the code in brackets when there is
            // one, e.g. default text plus "(0999)".
            if (TextUtils.isEmpty(errorMsg)) {
                if (TextUtils.isEmpty(errorCode)) {
                    msg = ResourceUtils.getString(StringRes.defaultErrorText);
                } else {
                    msg = ResourceUtils.getString(StringRes.defaultErrorText) + "(" + errorCode + ")";
                }
            } else {
                msg = errorMsg;
            }

            // Repeats the both-empty case; the result matches what the branch above already chose.
            if (TextUtils.isEmpty(errorCode) && TextUtils.isEmpty(errorMsg)) {
                msg = ResourceUtils.getString(StringRes.defaultErrorText);
            }

            Bundle bundle = new Bundle();
            CustomDialog.setLeftButtonTextRes(bundle, StringRes.cancelText);
            CustomDialog.setRightButtonTextRes(bundle, StringRes.retryText);
            CustomDialog.setContent(bundle, msg);
            CustomDialog.setLeftClickListener(new FailureClickListener(this));
            CustomDialog.setRightClickListener(new RetryClickListener(this));
            CustomDialog.showDialog(fragmentManager, bundle);
        }
    }
}
