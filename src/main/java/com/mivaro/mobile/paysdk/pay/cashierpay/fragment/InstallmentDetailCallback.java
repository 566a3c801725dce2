package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentDetail;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

/**
 * Refreshed installment detail for the detail page: the list shows the new installments.
 */
final class InstallmentDetailCallback implements ResultCallback<PayResponse> {
    final CashierInstallmentDetailFragment fragment;

    InstallmentDetailCallback(CashierInstallmentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(PayResponse result) {
        FullScreenTip.getInstance().dismiss();
        if (ActivityUtils.isActivityUnavailable(fragment.getActivity(), fragment) || result == null) {
            return;
        }
        InstallmentDetail detail = (InstallmentDetail) result.getData();
        if ("0000".equals(result.getResponseCode()) && detail != null && detail.isCanInstalment()) {
            fragment.installments.clear();
            fragment.installments.addAll(detail.getInstalmentInfos());
            fragment.adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast(result.getResponseMsg());
        }
    }
}
