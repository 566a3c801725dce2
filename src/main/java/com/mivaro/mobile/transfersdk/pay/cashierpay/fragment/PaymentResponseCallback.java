/*
 * Handles the reply to a payment request. It first clears the loading tip and stops if the
 * fragment's activity is no longer usable. Otherwise it resets the password input and branches on
 * the response code. "0000" either opens SMSCheckActivity or finishes with PayResult.SUCCESS, and
 * any other code goes to CashierPayFragment.handlePayError.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.transfersdk.pay.PayResult;
import com.mivaro.mobile.transfersdk.pay.PaySession;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.cashierpay.SMSCheckActivity;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.pay.PaymentResponse;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.utils.ActivityChecker;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResultNavigator;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;

final class PaymentResponseCallback implements ResponseCallback {
    final CashierPayFragment fragment;

    PaymentResponseCallback(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object result) {
        CashierBean cashierBean = (CashierBean) result;
        // The tip is dismissed before the activity check, so it comes down even when the rest of
        // the handling is skipped.
        TipManager.getInstance().dismiss();
        //判断Activity有效性
        if (ActivityChecker.isUnavailable(fragment.getActivity(), fragment)) {
            return;
        } else if (cashierBean == null) {
            // A null bean is reported as an error with an empty code and the request-failed text.
            CashierPayFragment.handlePayError(fragment, "", ResourceUtils.getString(StringRes.requestFailedMessage));
            return;
        }
        //输入框重置
        if (!fragment.simplePwdEnabled) {
            // Only the full password field is cleared. In simple password mode this step is
            // skipped.
            fragment.safePwdEdit.setText("");
        }
        ((com.mivaro.mobile.transfersdk.pay.common.view.TransferSdkSecurityEditText) fragment.securityPwdEdit.getEditText()).refreshFocus();
        // The extra is read here; the success branch uses it without a null check.
        PaymentResponse sms = (PaymentResponse) cashierBean.getExtra();
        // On "0000", if sms.isSuccess() is true, the user goes to SMSCheckActivity with
        // cashierInfo, checkedIndex and the response. Otherwise a non-empty payment id is saved in
        // PaySession and the flow ends with SUCCESS.
        if ("0000".equals(cashierBean.getResponseCode())) {
            if (sms.isSuccess()) {
                //验证码验证界面
                Intent intent = new Intent(fragment.getActivity(), SMSCheckActivity.class);
                final Bundle args = new Bundle();
                args.putParcelable("chasierBean", fragment.cashierInfo);
                args.putInt("checkedModel", fragment.checkedIndex);
                args.putParcelable("paySms", sms);
                intent.putExtras(args);
                fragment.startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(sms.getPaymentId())) {
                    PaySession.getInstance().setPayOrderId(sms.getPaymentId());
                }
                //支付成功返回
                ResultNavigator.finishWithResult(PayResult.SUCCESS);
            }
        } else {
            // For any other code, a present payment id is kept on payChannel before handlePayError
            // shows the code and message.
            if (sms != null && !TextUtils.isEmpty(sms.getPaymentId())) {
                fragment.payChannel.setPaymentId(sms.getPaymentId());
            }
            //显示错误信息
            String code = cashierBean.getResponseCode();
            String message = cashierBean.getResponseMsg();
            CashierPayFragment.handlePayError(fragment, code, message);
        }
    }

    /**
     * Extra constructor whose byte argument is ignored; it just calls the one-argument one.
     */
    PaymentResponseCallback(CashierPayFragment fragment, byte unused) {
        this(fragment);
    }
}
