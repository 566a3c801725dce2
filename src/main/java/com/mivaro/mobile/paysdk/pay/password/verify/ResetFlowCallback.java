/*
 * Reacts to the simple-password registration result that ResetRequest reports. Both outcomes first
 * dismiss the FullScreenTip overlay that PwdResetFlow showed, then act only if the fragment and
 * its activity are still usable. On success it shows a non-cancelable dialog whose confirm button
 * ends the pay session. On failure it toasts the message, then either moves on to the success
 * fragment or aborts.
 */
package com.mivaro.mobile.paysdk.pay.password.verify;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.PayBaseSheetActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.NewPayBaseFragment;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.NewPaySuccessFragment;
import com.mivaro.mobile.paysdk.pay.common.CustomDialog;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

final class ResetFlowCallback implements ResetResultCallback {
    /**
     * Used for the liveness checks. The dialog itself is shown through flow.fragment, which
     * PwdResetFlow sets to this same fragment.
     */
    final Fragment fragment;
    final PwdResetFlow flow;

    ResetFlowCallback(PwdResetFlow flow, Fragment fragment) {
        this.flow = flow;
        this.fragment = fragment;
    }

    @Override
    public void onSuccess() {
        FullScreenTip.getInstance().dismiss();
        if (!ActivityUtils.isActivityUnavailable(fragment.getActivity(), fragment)) {
            Bundle args = new Bundle();
            CustomDialog.setHeadTitle(args, ResourceHelper.getStringById(PayStringRes.OPENED_STR));
            StringBuilder builder = new StringBuilder();
            // Builds HTML content: the success text, a blank line, then the tip in grey (#bbbbbb),
            // which Html.fromHtml renders as styled text.
            builder.append(ResourceHelper.getStringById(PayStringRes.OPEN_SUCCESS_STR))
                    .append("<br><br>")
                    .append("<font color=\"#bbbbbb\">")
                    .append(ResourceHelper.getStringById(PayStringRes.OPEN_SUCCESS_TIP))
                    .append("</font>");

            CustomDialog.setContent(args, Html.fromHtml(builder.toString()));
            CustomDialog.setRightButtonText(args, PayStringRes.CONFIRM_TEXT);
            CustomDialog.setRightListener(new DialogCancelListener(flow));
            // setCancelable(false) stops back presses and outside taps from closing the dialog.
            CustomDialog.showDialog(flow.fragment.getFragmentManager(), args).setCancelable(false);
        }
    }

    @Override
    public void onFailure(String msg) {
        FullScreenTip.getInstance().dismiss();
        if (!ActivityUtils.isActivityUnavailable(fragment.getActivity(), fragment)) {
            ToastUtils.showToast(msg);
            // On failure, a NewPayBaseFragment still advances: its activity is cast to
            // PayBaseSheetActivity so NewPaySuccessFragment can be pushed. Any other fragment
            // aborts the pay session.
            if (fragment instanceof NewPayBaseFragment) {
                Fragment nextFragment = new NewPaySuccessFragment();
                ((PayBaseSheetActivity) fragment.getActivity()).addFragmentToBackStack(nextFragment, NewPaySuccessFragment.class.getSimpleName());
            } else {
                PayFlowHelper.abortPaySession(CashierStep.ABORT);
            }
        }
    }
}
