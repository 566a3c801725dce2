package com.mivaro.mobile.transfersdk.pay.cashierpay.newPayFragment;

import com.mivaro.mobile.transfersdk.pay.common.view.OnPasswordCompleteListener;

final class PasswordCompleteListener implements OnPasswordCompleteListener {

    final NewTransferSimpleFragment fragment;

    PasswordCompleteListener(NewTransferSimpleFragment newtransfersimplefragment) {
        super();
        fragment = newtransfersimplefragment;
    }

    @Override
    public final void onPasswordComplete(String password) {
        // Shows the loading state first, then stores the entered password and submits
        // it with the fragment's current cashier bean, channel and amount.
        NewTransferSimpleFragment.showLoading(fragment);
        fragment.payPassword = password;
        fragment.submitPayment(fragment.cashierBean, true, password, fragment.payChannel, fragment.payMoney);
    }
}
