package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.SMSCheckActivity;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.PaymentResponse;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

/**
 * Payment reply of the older cashier page: an SMS check opens the SMS page, success ends the
 * session, any other code goes to the page's error dialogs.
 */
final class PaymentResponseCallback implements ResultCallback<PayResponse> {
    final CashierPayFragment fragment;

    PaymentResponseCallback(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(PayResponse result) {
        FullScreenTip.getInstance().dismiss();
        if (ActivityUtils.isActivityUnavailable(fragment.getActivity(), fragment)) {
            return;
        }
        if (result == null || result.getError() != null) {
            fragment.handlePayError("", ResourceHelper.getStringById(PayStringRes.requestFailedMsg));
            return;
        }
        PaymentResponse response = (PaymentResponse) result.getData();
        if ("0000".equals(result.getResponseCode())) {
            if (response.isNeedSms()) {
                Intent intent = new Intent(fragment.getActivity(), SMSCheckActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("chasierBean", fragment.cashierInfo);
                bundle.putInt("checkedModel", fragment.selectedIndex);
                bundle.putParcelable("paySms", response);
                bundle.putLong("payMoney", fragment.payAmount);
                bundle.putString("installment", fragment.installmentCount);
                bundle.putString("simplePass", fragment.simplePassMode);
                intent.putExtras(bundle);
                fragment.startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(response.getPayOrderId())) {
                    CashierSession.getInstance().setPayOrderId(response.getPayOrderId());
                }
                PayFlowHelper.abortPaySession(CashierStep.SUCCESS);
            }
        } else {
            fragment.handlePayError(result.getResponseCode(), result.getResponseMsg());
        }
    }
}
