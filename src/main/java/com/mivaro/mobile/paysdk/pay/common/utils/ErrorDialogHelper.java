/*
 * Shows payment error feedback chosen by a server error code, either as a toast or as a
 * CustomDialog whose button listeners decide what happens next. Both show methods first check the
 * softly held activity and fragment and do nothing if either has been cleared. They then fill a
 * Bundle with button text and content and show it through the fragment's FragmentManager. Each
 * listener receives this helper as owner, and the abort listeners dismiss the dialog and end the
 * pay session at a CashierStep. showErrorDialogWithInput is the variant for screens with an
 * EditText: there, codes 0218 and 0219 get a two-button dialog instead of a toast.
 */
package com.mivaro.mobile.paysdk.pay.common.utils;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.BaseActivity;
import com.mivaro.mobile.paysdk.pay.common.BaseFragment;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;

import java.lang.ref.SoftReference;

public final class ErrorDialogHelper {
    /**
     * Soft references let the activity and fragment be reclaimed while a dialog or listener still
     * holds this helper, so every show call re-checks them before use.
     */
    SoftReference<BaseActivity> activityRef;
    int dialogType;

    private SoftReference<BaseFragment> fragmentRef;

    public ErrorDialogHelper(BaseFragment fragment, BaseActivity activity) {
        this.activityRef = new SoftReference<>(activity);
        this.fragmentRef = new SoftReference<>(fragment);
    }

    public final void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    /**
     * Picks the feedback by exact string match on errorCode. A null code fails every equals test
     * and lands in the default branch, where fallback text is built.
     */
    public final void showErrorDialog(String errorCode, String msg) {
        if (activityRef.get() == null) {
            return;
        }
        // The fragment supplies the FragmentManager for every dialog below, so a cleared fragment
        // means nothing can be shown.
        if (fragmentRef.get() == null) {
            return;
        }
        Bundle bundle;
        // Codes 0218 and 0219 skip dialogs entirely and go to the toast in the final else branch.
        if (!"0218".equals(errorCode) && !"0219".equals(errorCode)) {
            if ("0206".equals(errorCode)) {
                bundle = new Bundle();
                CustomDialog.setLeftButtonText(bundle, PayStringRes.dialogButtonText);
                CustomDialog.setContent(bundle, msg);
                CustomDialog.setLeftListener(new Step0206AbortListener(this));
                // setCancelable(false) on the returned dialog keeps back presses and outside taps
                // from closing it, so the user leaves through the button that ends the session at
                // STEP_0206.
                CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), bundle).setCancelable(false);
            } else if ("0220".equals(errorCode)) {
                bundle = new Bundle();
                CustomDialog.setLeftButtonText(bundle, PayStringRes.dialogButtonText);
                CustomDialog.setContent(bundle, msg);
                CustomDialog.setLeftListener(new Code0220DismissListener(this));
                // Unlike 0206, this dialog is not made non-cancelable here.
                CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), bundle);
            } else if ("A9001".equals(errorCode) || "A9002".equals(errorCode)
                    || "A9009".equals(errorCode)) {
                bundle = new Bundle();
                CustomDialog.setLeftButtonText(bundle, PayStringRes.dialogButtonText);
                CustomDialog.setContent(bundle, msg);
                CustomDialog.setLeftListener(new StepA900xAbortListener(this));
                // A9001, A9002 and A9009 share one listener that dismisses the dialog and ends the
                // session at STEP_A900X. Cancelability is left as showDialog returns it.
                CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), bundle);
            } else if ("0234".equals(errorCode)) {
                bundle = new Bundle();
                CustomDialog.setLeftButtonText(bundle, PayStringRes.dialogButtonText);
                CustomDialog.setContent(bundle, msg);
                CustomDialog.setLeftListener(new BuyClickListener(this));
                // Non-cancelable, so BuyClickListener's button is the way out of this dialog.
                CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), bundle).setCancelable(false);
            } else if ("0235".equals(errorCode) || "0236".equals(errorCode)) {
                bundle = new Bundle();
                CustomDialog.setLeftButtonText(bundle, PayStringRes.dialogButtonText);
                CustomDialog.setContent(bundle, msg);
                CustomDialog.setLeftListener(new RetryClickListener(this));
                // 0235 and 0236 share RetryClickListener and are also non-cancelable.
                CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), bundle).setCancelable(false);
            } else {
                // Fall back to the default error text, with the code appended when known
                String message = msg;
                // Example: msg null and errorCode "1234" gives the default text followed by
                // "(1234)", while msg "Timeout" is used unchanged whatever the code.
                if (TextUtils.isEmpty(msg)) {
                    if (TextUtils.isEmpty(errorCode)) {
                        message = ResourceHelper.getStringById(PayStringRes.defaultErrorText);
                    } else {
                        message = ResourceHelper.getStringById(PayStringRes.defaultErrorText) + "(" + errorCode + ")";
                    }
                }

                // After the fallback above, message is empty only if msg was empty and the
                // resource lookup returned empty; the default text is then looked up once more.
                String code = TextUtils.isEmpty(errorCode) && TextUtils.isEmpty(message) ? ResourceHelper.getStringById(PayStringRes.defaultErrorText) : message;
                // This default case is the only two-button dialog in showErrorDialog: the left
                // button uses dialogLeftButtonText with CancelClickListener, and the right uses
                // errorRightButtonText with BuyViewClickListener.
                bundle = new Bundle();
                CustomDialog.setLeftButtonText(bundle, PayStringRes.dialogLeftButtonText);
                CustomDialog.setRightButtonText(bundle, PayStringRes.errorRightButtonText);
                // Here code holds the display text, not an error code.
                CustomDialog.setContent(bundle, code);
                CustomDialog.setLeftListener(new CancelClickListener(this));
                CustomDialog.setRightListener(new BuyViewClickListener(this));
                CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), bundle);
            }
        } else {
            // msg is shown as it is, and no fallback text is built for these codes.
            ToastUtils.showToast(msg);
        }
    }

    /**
     * Routes codes the same way as showErrorDialog but with input-specific listeners. There is no
     * 0220 branch, so 0220 falls to the default. Every dialog here is shown non-cancelable except
     * the A900x one.
     */
    public final void showErrorDialogWithInput(String code, String msg, EditText editText) {
        if (activityRef.get() == null) {
            return;
        }
        if (fragmentRef.get() == null) {
            return;
        }
        Bundle bundle;
        if (!"0218".equals(code) && !"0219".equals(code)) {
            if ("0206".equals(code)) {
                bundle = new Bundle();
                CustomDialog.setLeftButtonText(bundle, PayStringRes.dialogButtonText);
                CustomDialog.setContent(bundle, msg);
                CustomDialog.setLeftListener(new InputStep0206AbortListener(this));
                CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), bundle).setCancelable(false);
            } else if ("A9001".equals(code) || "A9002".equals(code)
                    || "A9009".equals(code)) {
                bundle = new Bundle();
                CustomDialog.setLeftButtonText(bundle, PayStringRes.dialogButtonText);
                CustomDialog.setContent(bundle, msg);
                CustomDialog.setLeftListener(new InputStepA900xAbortListener(this));
                CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), bundle);
            } else if ("0234".equals(code)) {
                bundle = new Bundle();
                CustomDialog.setLeftButtonText(bundle, PayStringRes.dialogButtonText);
                CustomDialog.setContent(bundle, msg);
                CustomDialog.setLeftListener(new InputStep0234AbortListener(this));
                CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), bundle).setCancelable(false);
            } else if ("0235".equals(code) || "0236".equals(code)) {
                bundle = new Bundle();
                CustomDialog.setLeftButtonText(bundle, PayStringRes.dialogButtonText);
                CustomDialog.setContent(bundle, msg);
                CustomDialog.setLeftListener(new InputStep0235AbortListener(this));
                CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), bundle).setCancelable(false);
            } else {
                // This default uses msg unchanged with no fallback text, and its button ends the
                // session as FAILED.
                bundle = new Bundle();
                CustomDialog.setLeftButtonText(bundle, PayStringRes.dialogButtonText);
                CustomDialog.setContent(bundle, msg);
                CustomDialog.setLeftListener(new InputFailedAbortListener(this));
                CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), bundle).setCancelable(false);
            }
        } else {
            // For 0218 and 0219 the dialog has two buttons, and the right listener is given
            // editText along with this helper.
            bundle = new Bundle();
            CustomDialog.setLeftButtonText(bundle, PayStringRes.dialogLeftButtonText);
            CustomDialog.setRightButtonText(bundle, PayStringRes.inputRightButtonText);
            CustomDialog.setContent(bundle, msg);
            CustomDialog.setLeftListener(new InputDismissListener(this));
            CustomDialog.setRightListener(new InputClearListener(this, editText));
            CustomDialog.showDialog(fragmentRef.get().getFragmentManager(), bundle).setCancelable(false);
        }
    }
}
