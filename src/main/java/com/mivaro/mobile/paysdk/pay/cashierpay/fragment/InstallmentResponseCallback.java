package com.mivaro.mobile.paysdk.pay.cashierpay.fragment;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentDetail;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentItem;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

import java.util.ArrayList;

/**
 * Installment detail reply of the older cashier page: stores the installments and opens the detail
 * page, or shows why none are offered.
 */
final class InstallmentResponseCallback implements ResultCallback<PayResponse> {
    final CashierPayFragment fragment;

    InstallmentResponseCallback(CashierPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(PayResponse result) {
        FullScreenTip.getInstance().dismiss();
        if (ActivityUtils.isActivityUnavailable(fragment.getActivity(), fragment) || result == null) {
            return;
        }
        InstallmentDetail detail = (InstallmentDetail) result.getData();
        if (detail == null || !detail.isAble()) {
            if (detail == null || TextUtils.isEmpty(detail.getWarning())) {
                ToastUtils.showToast(ResourceHelper.getStringById(PayStringRes.defaultErrorTip));
            } else {
                ToastUtils.showToast(detail.getWarning());
            }
        } else if (detail.isCanInstalment()) {
            fragment.installmentItems = new ArrayList<InstallmentItem>(detail.getInstalmentInfos());
            fragment.showInstallmentDetail();
        } else {
            ToastUtils.showToast(result.getResponseMsg());
        }
    }
}
