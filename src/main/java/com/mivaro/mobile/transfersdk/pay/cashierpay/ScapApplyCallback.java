/*
 * Handles the response to the certificate-apply request for ScapSmsFragment. On code 0000 it
 * stores the certificate serial number and request id on the fragment. It then at once sends a
 * type 1013 request built from the apply response, answered by the fragment's checkCallback and
 * parsed as ScapActivateResponse. A null bean shows a request-failed toast, and other codes show
 * the server's message with no further request.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.scap.ScapActivateResponse;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.scap.ScapApplyResponse;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ActivityChecker;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;

final class ScapApplyCallback implements ResponseCallback {

    final ScapSmsFragment fragment;
    
   ScapApplyCallback(ScapSmsFragment scapsmsfragment) {
       super();
       fragment = scapsmsfragment;
   }

   
    @Override
    public final void onResponse(Object result) {
        CashierBean cashierbean = (CashierBean) result;
        // The tip is dismissed before the availability check, so it never stays up after a
        // response.
        TipManager.getInstance().dismiss();
        if (ActivityChecker.isUnavailable(fragment.getActivity(), fragment)) {
            return;
        }
        if (cashierbean == null) {
            ToastUtils.show(ResourceUtils.getString(StringRes.requestFailed));
            return;
        }
        // The cast comes before the code check; on 0000 the extra must be a non-null
        // ScapApplyResponse, or the getters below throw.
        ScapApplyResponse scapapplyresponse = (ScapApplyResponse) cashierbean.getExtra();
        if ("0000".equals(cashierbean.getResponseCode())) {
            TipManager.getInstance().show(fragment.getActivity(), ResourceUtils.getString(StringRes.loadingTip));
            // Serial number and request id are written to the fragment before the next request
            // goes out.
            fragment.serialNumber = scapapplyresponse.getCertSerialNumber();
            fragment.certRequestId = scapapplyresponse.getCertRequestId();
            fragment.requestSender.sendRequest(fragment.buildCertApplyBundle(scapapplyresponse), 1013, fragment.checkCallback, ScapActivateResponse.class);
            return;
        } else
        {
            ToastUtils.show(cashierbean.getResponseMsg());
            return;
        }
    }
}
