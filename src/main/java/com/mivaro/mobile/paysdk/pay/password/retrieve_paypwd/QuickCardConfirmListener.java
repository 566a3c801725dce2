/*
 * On confirm, re-reads the card number, shows a full-screen loading tip, hides the keyboard, picks
 * the pay order id and starts card validation through the fragment's ValidateRequest.
 * QuickCardQueryCallback later dismisses the tip.
 */
package com.mivaro.mobile.paysdk.pay.password.retrieve_paypwd;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierSession;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

final class QuickCardConfirmListener implements View.OnClickListener {

    final QuickCardFragment fragment;

    QuickCardConfirmListener(QuickCardFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The value is re-read here so the request uses the same space-free number the watcher
        // computes.
        fragment.cardNo = fragment.cardNoEdit.getText().toString()
                .trim().replaceAll(" ", "");
        FullScreenTip.getInstance().showWithMessage(
                fragment.getActivity(),
                ResourceHelper.getStringById(PayStringRes.loading_tip));
        PayCommonUtils.hideKeyboard(fragment.getActivity());

        // The cashierBean from the arguments takes priority; without it, the order id comes from
        // the CashierSession singleton's credit response.
        if (fragment.cashierBean != null) {
            fragment.payOrderId = fragment.cashierBean.getOrderInfo().getPayOrderId();
        } else {
            fragment.payOrderId = CashierSession.getInstance().getCreditResponse().getOrderInfo().getPayOrderId();
        }
        
        fragment.presenter.validateQuickCard(fragment.cardNo,
                fragment.payOrderId);
    }

}
