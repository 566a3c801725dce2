package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;
import com.mivaro.mobile.paysdk.pay.common.view.OnValueChangedListener;

/**
 * Six-digit password of the older cashier page: once complete, the payment is sent with it.
 */
final class PasswordInputListener implements OnValueChangedListener {
    final CashierPayFragment fragment;

    PasswordInputListener(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onValueChanged(String password) {
        FullScreenTip.getInstance().showWithMessage(fragment.getActivity(),
                ResourceHelper.getStringById(PayStringRes.loading_pay));
        fragment.requestPayment(password, true);
    }
}
