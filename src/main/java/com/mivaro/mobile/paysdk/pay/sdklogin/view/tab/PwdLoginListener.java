/*
 * Receives the result of a password login and turns it into navigation or an error prompt. Both
 * callbacks first dismiss the loading overlay that the fragment showed when the login started. On
 * success, the response bean is passed as the "cashierBean" parcelable to the payment entry
 * activity, and the host activity is finished. On failure, three error codes each map to a
 * non-cancelable two-button dialog, and any other non-empty message becomes a toast.
 */
package com.mivaro.mobile.paysdk.pay.sdklogin.view.tab;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.NewPayEnteryActivity;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.sdklogin.request.LoginListener;

final class PwdLoginListener implements LoginListener {
    final SdkPwdLoginFragment fragment;

    PwdLoginListener(SdkPwdLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(CashierResponseInfoBean cashierResponseInfoBean) {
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
    public final void onFailure(String errorCode, String errorMsg) {
        FullScreenTip.getInstance().dismiss();
        // The three codes map to actions 0, 1 and 2 in that order. The action picks the button
        // labels below and the right-button behaviour in PwdDialogClickListener. An unmatched code
        // with a null or empty message shows nothing.
        if ("0059".equals(errorCode)) {
            showErrorDialog(fragment, errorMsg, 0);
        } else if ("0060".equals(errorCode)) {
            showErrorDialog(fragment, errorMsg, 1);
        } else if ("0061".equals(errorCode)) {
            showErrorDialog(fragment, errorMsg, 2);
        } else if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showToast(errorMsg);
        }
    }

    /**
     * Builds the dialog arguments, fills the labels by action, and installs both listeners on
     * CustomDialog before showDialog is called. The left listener is ClearInputListener for every
     * action.
     */
    private static void showErrorDialog(SdkPwdLoginFragment fragment, String errorMsg, int action) {
        Bundle args = new Bundle();
        args.putBoolean("isCancelable", false);
        CustomDialog.setContent(args, errorMsg);
        switch (action) {
            case 0:
                // 0059 跳注册
                CustomDialog.setLeftButtonText(args, PayStringRes.dialog_0059_left);
                CustomDialog.setRightButtonText(args, PayStringRes.dialog_0059_right);
                break;
            case 1:
                // 0060
                CustomDialog.setLeftButtonText(args, PayStringRes.dialog_0060_left);
                // Actions 1 and 2 share this right-button label.
                CustomDialog.setRightButtonText(args, PayStringRes.dialog_pwd_wap_right);
                break;
            case 2:
                // 0061
                CustomDialog.setLeftButtonText(args, PayStringRes.dialog_0061_left);
                CustomDialog.setRightButtonText(args, PayStringRes.dialog_pwd_wap_right);
                break;
            default:
                break;
        }
        CustomDialog.setLeftListener(new ClearInputListener(fragment));
        CustomDialog.setRightListener(new PwdDialogClickListener(fragment, action));
        CustomDialog.showDialog(fragment.getFragmentManager(), args);
    }
}
