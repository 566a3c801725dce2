package com.mivaro.mobile.rechargepaysdk.pay.cashier.fragment;

import com.mivaro.mobile.rechargepaysdk.pay.StringRes;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.KeyboardUtil;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ResourceUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.util.ToastUtils;
import com.mivaro.mobile.rechargepaysdk.pay.common.view.PasswordInputListener;

/**
 * Submits the password from the simple input box.
 */
final class SimpleSecureInputListener implements PasswordInputListener {

    final RechargeSimpleFragment simpleFragment;

    SimpleSecureInputListener(RechargeSimpleFragment fragment) {
        this.simpleFragment = fragment;
    }

    @Override
    public final void onInput(String password) {
        // Without a network, nothing is saved or submitted.
        if (!KeyboardUtil.isNetworkAvailable()) {
            ToastUtils.showToast(ResourceUtils.getString(StringRes.keyboard_unavailable));
        } else {
            // Order: lock the input, save the encrypted password with flag "1", then submit with
            // the fragment's current order, channel and amount.
            RechargeSimpleFragment.enterSubmittingState(simpleFragment);
            simpleFragment.savePassword(KeyboardUtil.md5(password), "1");
            simpleFragment.submitPayment(simpleFragment.cashierResponse, simpleFragment.payChannel, simpleFragment.payMoney);
        }
    }

}
