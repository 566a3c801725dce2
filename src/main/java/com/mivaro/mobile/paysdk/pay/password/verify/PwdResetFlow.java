/*
 * Sends the simple-password registration for a pay order and chooses the page shown after payment.
 * startResetPwd shows a processing overlay, then wires a ResetRequest to a ResetFlowCallback,
 * which dismisses the overlay and shows the outcome. The callback reads the fragment field kept
 * here. openSuccessPage is a separate static helper that opens a success activity, pushes a
 * success fragment, or aborts the session.
 */
package com.mivaro.mobile.paysdk.pay.password.verify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.PayBaseSheetActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.newFragment.NewPaySuccessFragment;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.qpayfirst.PaySuccessActivity;

public final class PwdResetFlow {
    /**
     * Set by startResetPwd. ResetFlowCallback uses this fragment's FragmentManager to show the
     * success dialog.
     */
    Fragment fragment;

    public ResetRequest request;

    public static void openSuccessPage(Activity activity, String payType, boolean creditCardPay, boolean rnFlag, Bundle arguments) {
        // Example: a non-empty payType, with creditCardPay false and rnFlag true, opens
        // PaySuccessActivity. Any other combination falls through to the sheet-activity branch or
        // to abort.
        if (!TextUtils.isEmpty(payType) && !creditCardPay && rnFlag) {
            Intent intent = new Intent(activity, PaySuccessActivity.class);
            intent.putExtras(arguments);
            activity.startActivity(intent);
        } else if (activity instanceof PayBaseSheetActivity) {
            Fragment nextFragment = new NewPaySuccessFragment();
            ((PayBaseSheetActivity) activity).addFragmentToBackStack(nextFragment, NewPaySuccessFragment.class.getSimpleName());
        } else {
            PayFlowHelper.abortPaySession(CashierStep.ABORT);
        }
    }

    /**
     * The Bundle must hold payOrderId, paymentSimplepwd and uuid, the three keys ResetRequest
     * reads.
     */
    public void startResetPwd(Bundle args, Fragment fragment) {
        FullScreenTip.getInstance().showWithMessage(fragment.getActivity(), ResourceHelper.getStringById(PayStringRes.PROCESSING_STR));

        this.fragment = fragment;
        request = new ResetRequest();
        request.callback = new ResetFlowCallback(this, fragment);
        request.sendResetRequest(args);
    }
}
