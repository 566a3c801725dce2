/*
 * Handles the installment-detail response for an InstallmentController. It always closes the
 * loading tip, then does nothing more if the controller's activity or fragment is no longer
 * usable. Otherwise it shows a toast when installments are unavailable. When they are available,
 * it copies the items into the controller's list and opens the picker.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.installment;

import android.text.TextUtils;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentDetail;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.creditpay.InstallmentItem;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

import java.util.ArrayList;

public final class InstallmentDetailCallback implements ResultCallback<PayResponse> {

    /**
     * Shared with the controller: this callback reads its activity and fragment and writes its
     * installments list.
     */
    final InstallmentController controller;

    public InstallmentDetailCallback(InstallmentController controller) {
        this.controller = controller;
    }

    @Override
    public final void onResult(PayResponse result) {
        // Dismissed before the availability check, so the tip closes even when the screen is gone.
        FullScreenTip.getInstance().dismiss();
        if (!ActivityUtils.isActivityUnavailable(controller.activity, controller.fragment)) {
            if (result != null) {
                // The cast relies on the request having been sent with InstallmentDetail.class. A
                // null result never reaches this line.
                InstallmentDetail installmentDetail = (InstallmentDetail) result.getData();
                // When not able, the server warning is preferred, and the generic error tip is
                // used only if the warning is empty.
                if (!installmentDetail.isAble()) {
                    if (TextUtils.isEmpty(installmentDetail.getWarning())) {
                        ToastUtils.showToast(ResourceHelper.getStringById(PayStringRes.defaultErrorTip));
                    } else {
                        ToastUtils.showToast(installmentDetail.getWarning());
                    }
                    return;
                } else {
                    if (installmentDetail.isCanInstalment()) {
                        // The existing list is reused and cleared, so items from an earlier load
                        // never remain.
                        if (controller.installments != null) {
                            controller.installments.clear();
                        } else {
                            controller.installments = new ArrayList<InstallmentItem>();
                        }
                        controller.installments.addAll(installmentDetail.getInstalmentInfos());
                        controller.showInstallmentPage();
                    } else {
                        // When installments are not allowed, the response message is shown instead
                        // of the warning.
                        ToastUtils.showToast(result.getResponseMsg());
                    }
                }
            } else {
                // A null result is only logged; the user sees no toast.
                EpaLog.logDebugLong("Installment", "installment detail failure");
            }
        }
    }
}
