/*
 * Handles the reply to a password login request for the login fragments. On the "0000" code, it
 * starts the pay entry activity with the returned cashier bean and finishes the current activity.
 * On other codes it reacts by code: "0214" and "0216" get a non-cancelable dialog whose retry
 * button clears the input view, and "0215" and "0217" get one whose confirm button aborts the pay
 * session. Any other code shows the message as a toast when it is non-empty.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.CashierResponseInfoBean;
import com.mivaro.mobile.paysdk.pay.cashierpay.newActivity.NewPayEnteryActivity;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

/**
 * 接口请求回调
 */
public final class SdkLoginBaseResponseCallback implements ResultCallback {
    final SdkLoginBaseFragment fragment;
    View view;

    public SdkLoginBaseResponseCallback(SdkLoginBaseFragment sdkLoginAccountFragment, View inputView) {
        fragment = sdkLoginAccountFragment;
        view = inputView;
    }

    @Override
    public final void onResult(Object data) {
        PayResponse response = (PayResponse) data;
        FullScreenTip.getInstance().dismiss();
        if ("0000".equals(response.getResponseCode())) {
            CashierResponseInfoBean cashierResponseInfo = (CashierResponseInfoBean) response.getData();
            SdkLoginBaseFragment baseFragment = this.fragment;
            // Only the success branch checks that the fragment is still attached, and it returns
            // early so no activity is started from a detached screen.
            if (baseFragment.getActivity() == null || !baseFragment.isAdded()) {
                return;
            }
            Intent intent = new Intent(baseFragment.getActivity(), NewPayEnteryActivity.class);
            Bundle bundle = new Bundle();
            // The bean is passed as a Parcelable extra under "cashierBean" for the new activity to
            // read.
            bundle.putParcelable("cashierBean", cashierResponseInfo);
            intent.putExtras(bundle);
            baseFragment.startActivity(intent);
            // Finishing the current activity closes the login screens, so the back key does not
            // return to them.
            this.fragment.getActivity().finish();
        } else {
            SdkLoginBaseFragment fragment = this.fragment;
            String responseMsg = response.getResponseMsg();
            String responseCode = response.getResponseCode();
            View.OnClickListener onClickListener = null;
            String buttonText = null;
            View view = this.view;
            // This starts as true and is cleared only by the toast branch, so the dialog code
            // below runs only for the four listed codes.
            boolean needsDialog = true;
            if ("0214".equals(responseCode) || "0216".equals(responseCode)) {
                buttonText = "重试";
                onClickListener = new RetryDialogClickListener(fragment, view);
            } else if ("0215".equals(responseCode) || "0217".equals(responseCode)) {
                buttonText = "确认";
                onClickListener = new ConfirmDialogClickListener(fragment);
            } else {
                needsDialog = false;
                // A null or empty message shows nothing, so the user gets no feedback for such a
                // code.
                if (!TextUtils.isEmpty(responseMsg)) {
                    ToastUtils.showToast(responseMsg);
                }
            }
            if (needsDialog) {
                Bundle bundle = new Bundle();
                // The dialog is non-cancelable, so it can only close through its single button;
                // each listed error therefore ends in either retry or abort.
                bundle.putBoolean("isCancelable", false);
                CustomDialog.setLeftButtonText(bundle, buttonText);
                CustomDialog.setContent(bundle, responseMsg);
                // The listener goes through a static setter on CustomDialog rather than through
                // the bundle.
                CustomDialog.setLeftListener(onClickListener);
                CustomDialog.showDialog(fragment.getFragmentManager(), bundle);
            }
        }
    }
}
