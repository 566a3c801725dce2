/*
 * Handles the response whose extra is a CardBinCheck, for QPayAddCardFragment. On code 0000 it
 * puts the entered card number and that CardBinCheck into the fragment's arguments bundle, then
 * pushes a QPaySignCardFragment built with the same bundle. On any other code it only toasts the
 * server message, if there is one.
 */
package com.mivaro.mobile.transfersdk.pay.qpayfirst;

import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ActivityChecker;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;
import com.mivaro.mobile.transfersdk.pay.qpayfirst.model.CardBinCheck;

final class CardBinCheckCallback implements ResponseCallback {
    final QPayAddCardFragment fragment;

    private CardBinCheckCallback(final QPayAddCardFragment qPayAddCardFragment) {
        fragment = qPayAddCardFragment;
    }

    /**
     * The byte argument only gives this constructor a distinct signature; it delegates to the
     * private constructor.
     */
    CardBinCheckCallback(final QPayAddCardFragment qPayAddCardFragment, byte unused) {
        this(qPayAddCardFragment);
    }

    @Override
    public void onResponse(Object result) {
        final CashierBean cashierBean = (CashierBean) result;
        // The loading tip is dismissed before the availability check, so it is removed even when
        // the fragment is no longer usable.
        TipManager.getInstance().dismiss();
        if (!ActivityChecker
                .isUnavailable(fragment.getActivity(), fragment)) {
            if ("0000".equals(cashierBean.getResponseCode())) {
                CardBinCheck cardBinCheck = (CardBinCheck) cashierBean.getExtra();
                fragment.arguments.putString("cardNum",
                        fragment.getCardNo());
                // QPaySignCardFragment receives this same bundle, so both keys reach it.
                fragment.arguments.putParcelable("cardBinCheck", cardBinCheck);
                QPaySignCardFragment qPaySignCardFragment = new QPaySignCardFragment();
                qPaySignCardFragment.setArguments(fragment.arguments);
                fragment.activity.addFragment(qPaySignCardFragment, QPaySignCardFragment.TAG);
            } else if (cashierBean.getResponseMsg() != null) {
                ToastUtils.show(cashierBean.getResponseMsg());
            }
        }

    }
}
