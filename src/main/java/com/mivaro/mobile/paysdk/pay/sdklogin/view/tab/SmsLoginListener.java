/*
 * Handles every result of the SMS tab's two requests, send-code and login. Each callback first
 * dismisses the loading overlay that the fragment showed. onSmsSent confirms with a toast, starts
 * the send-button countdown and shows the sent tip. onLoginSuccess hands the response to the
 * payment entry activity as "cashierBean" and finishes the host. onError toasts any message, and
 * onErrorWithCode maps two codes to a non-cancelable dialog and otherwise toasts.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view.tab;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.NewPayEnteryActivity;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.sdklogin.model.bean.SdkLoginSmsBean;
import com.mivaro.mobile.paysdk.pay.sdklogin.request.SmsLoginCallback;

final class SmsLoginListener implements SmsLoginCallback {
    final SdkSMSLoginFragment fragment;

    SmsLoginListener(SdkSMSLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoginSuccess(CashierResponseInfoBean cashierResponseInfoBean) {
        FullScreenTip.getInstance().dismiss();
        Intent intent = new Intent(fragment.getActivity(), NewPayEnteryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("cashierBean", cashierResponseInfoBean);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
        // The host is finished after the next activity starts, so Back does not return to this
        // login screen.
        fragment.getActivity().finish();
    }

    @Override
    public final void onSmsSent(SdkLoginSmsBean loginSmsBean) {
        FullScreenTip.getInstance().dismiss();
        ToastUtils.showToast(PayStringRes.sms_sent_toast);
        // The countdown starts only on this path, not when a send fails.
        fragment.countdownTimer.start();
        fragment.errorText.setVisibility(View.VISIBLE);
        // The tip from the response bean is formatted into sms_sent_tip. errorText is made visible
        // first because it starts INVISIBLE.
        fragment.errorText.setText(ResourceHelper.getStringWithArgs(PayStringRes.sms_sent_tip, loginSmsBean.getSmsTip()));
    }

    @Override
    public final void onError(String errorMsg) {
        FullScreenTip.getInstance().dismiss();
        // A null or empty message shows nothing, but the overlay is still dismissed.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showToast(errorMsg);
        }
    }

    @Override
    public final void onErrorWithCode(String errCode, String errorMsg) {
        FullScreenTip.getInstance().dismiss();
        // "0059" maps to action 0 and "0062" to action 1; any other code falls back to a toast.
        if ("0059".equals(errCode)) {
            showErrorDialog(fragment, errorMsg, 0);
        } else if ("0062".equals(errCode)) {
            showErrorDialog(fragment, errorMsg, 1);
        } else if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showToast(errorMsg);
        }
    }

    /**
     * Works like the password tab's dialog, except both buttons depend on the action: the left
     * uses SmsDialogClickListener and the right uses SmsErrorDialogListener. For action 0 the left
     * button clears the inputs and the right opens register; for action 1 the left toggles the tab
     * and the right clears the inputs.
     */
    private static void showErrorDialog(SdkSMSLoginFragment fragment, String errorMsg, int action) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCancelable", false);
        CustomDialog.setContent(bundle, errorMsg);
        switch (action) {
            case 0:
                // 0059 跳注册
                CustomDialog.setLeftButtonText(bundle, PayStringRes.dialog_0059_left);
                CustomDialog.setRightButtonText(bundle, PayStringRes.dialog_0059_right);
                break;
            case 1:
                // 0062
                CustomDialog.setLeftButtonText(bundle, PayStringRes.dialog_0062_left);
                CustomDialog.setRightButtonText(bundle, PayStringRes.dialog_0062_right);
                break;
            // No labels are set here; the only callers pass 0 or 1.
            default:
                break;
        }
        CustomDialog.setLeftListener(new SmsDialogClickListener(fragment, action));
        CustomDialog.setRightListener(new SmsErrorDialogListener(fragment, action));
        CustomDialog.showDialog(fragment.getFragmentManager(), bundle);
    }
}
