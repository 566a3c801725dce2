package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import com.mivaro.mobile.transfersdk.pay.common.view.PasswordInputListener;

final class PasswordCompleteListener implements PasswordInputListener {

    final NewTransferSimpleFragment fragment;

    PasswordCompleteListener(NewTransferSimpleFragment newtransfersimplefragment) {
        super();
        fragment = newtransfersimplefragment;
    }

    @Override
    public final void onPasswordComplete(String s) {
        // Runs the fragment's access$2700 step first, then stores the entered password and submits
        // it with the fragment's current cashier bean, channel and amount.
        NewTransferSimpleFragment.access$2700(fragment);
        fragment.payPassword = s;
        fragment.submitPayment(fragment.cashierBean, true, s, fragment.payChannel, fragment.payMoney);
    }
}
