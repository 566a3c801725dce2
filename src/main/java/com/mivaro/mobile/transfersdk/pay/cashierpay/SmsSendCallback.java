/*
 * Handles the response to an SMS send request for SdkSMSFragment. On code 0000 it toasts success,
 * starts the fragment's countdown and registers the SMS observer with smsListener. It also shows
 * the masked-phone hint when present and stores the response as quickPayInfo. A null bean toasts a
 * send failure, and other codes toast the server's message.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.quickpay.QuickPaySmsResponse;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ActivityChecker;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;

final class SmsSendCallback implements ResponseCallback {
    final SdkSMSFragment fragment;

    SmsSendCallback(SdkSMSFragment sdksmsfragment) {
        super();
        fragment = sdksmsfragment;
    }


    @Override
    public final void onResponse(Object result) {
        CashierBean cashierbean = (CashierBean) result;
        TipManager.getInstance().dismiss();
        if (ActivityChecker.isUnavailable(fragment.getActivity(), fragment)) {
            return;
        }
        if (cashierbean == null) {
            // Here the string resource is passed to ToastUtils as it is, not resolved first
            // through ResourceUtils.
            ToastUtils.show(StringRes.smsSendFailed);
            return;
        }
        // The cast runs before the code check; on 0000 the extra must be a QuickPaySmsResponse
        // with non-null SMS info, or the calls below throw.
        QuickPaySmsResponse quickpaysmsresponse = (QuickPaySmsResponse) cashierbean.getExtra();
        if ("0000".equals(cashierbean.getResponseCode())) {
            ToastUtils.show(StringRes.smsSendSuccess);
            // The countdown and SMS observer start only after a successful send, so a failed send
            // starts neither.
            fragment.countDown.start();
            fragment.smsReceiver.registerObserver(fragment.smsListener);
            // Only the masked phone is null-checked; when it is null, the hint text keeps whatever
            // it showed before.
            if (quickpaysmsresponse.getSmsInfo().getMaskPhone() != null) {
                fragment.hintText
                        .setText(ResourceUtils.formatString(
                                StringRes.smsSentHint,
                                new Object[]{
                                        quickpaysmsresponse
                                                .getSmsInfo().getMaskPhone()
                                }));
            }
            // quickPayInfo is written only on this success path, so a failed send leaves the
            // previous value in place.
            fragment.quickPayInfo = quickpaysmsresponse;
            return;
        } else {
            ToastUtils.show(cashierbean.getResponseMsg());
            return;
        }
    }
}
