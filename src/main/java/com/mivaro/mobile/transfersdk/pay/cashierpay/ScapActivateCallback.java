/*
 * Handles the response to the certificate-activation request for ScapSmsFragment. On response code
 * 0000 it imports the returned certificate data. If the import succeeds, it sends a type 1014
 * request built by buildCertSignBundle, answered by the fragment's requestCallback and parsed as
 * PaymentResponse. If the import fails, it shows a dialog whose button ends the flow with FAILURE.
 * A null bean shows a request-failed toast, and any other code shows the server's message.
 */
package com.mivaro.mobile.transfersdk.pay.cashierpay;

import com.mivaro.mobile.paysdk.kernel.security.cert.CertManager;
import com.mivaro.mobile.paysdk.kernel.view.ConfirmInfoDialog;
import com.mivaro.mobile.transfersdk.pay.StringRes;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.pay.PaymentResponse;
import com.mivaro.mobile.transfersdk.pay.cashierpay.model.scap.ScapActivateResponse;
import com.mivaro.mobile.transfersdk.pay.common.net.ResponseCallback;
import com.mivaro.mobile.transfersdk.pay.common.net.bean.CashierBean;
import com.mivaro.mobile.transfersdk.pay.common.utils.ActivityChecker;
import com.mivaro.mobile.transfersdk.pay.common.utils.ResourceUtils;
import com.mivaro.mobile.transfersdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.transfersdk.pay.common.view.TipManager;

final class ScapActivateCallback implements ResponseCallback {

    final ScapSmsFragment fragment;
    
   ScapActivateCallback(ScapSmsFragment scapsmsfragment) {
       super();
       fragment = scapsmsfragment;
   }

    
    @Override
    public final void onResponse(Object result) {
        CashierBean cashierbean = (CashierBean) result;
        // The loading tip is dismissed first, so it closes even when the screen is gone or the
        // response is empty.
        TipManager.getInstance().dismiss();
        // Stops here if the fragment or its activity is no longer usable, before any views or
        // dialogs are touched.
        if (ActivityChecker.isUnavailable(fragment.getActivity(), fragment)) {
            return;
        }
        if (cashierbean == null) {
            ToastUtils.show(ResourceUtils.getString(StringRes.requestFailed));
            return;
        }
        // The extra is cast before the code is checked, so an extra of another type throws even on
        // failure codes.
        ScapActivateResponse scapactivateresponse = (ScapActivateResponse) cashierbean.getExtra();
        if ("0000".equals(cashierbean.getResponseCode())) {
            if (CertManager.importCertificate(fragment.getActivity(), scapactivateresponse.getCertData())) {
                // A loading tip is shown again while the follow-up request runs.
                TipManager.getInstance().show(fragment.getActivity(), ResourceUtils.getString(StringRes.loadingTip));
                fragment.requestSender.sendRequest(fragment.buildCertSignBundle(), 1014, fragment.requestCallback, PaymentResponse.class);
                return;
            } else
            {
                // The static dialog helper is given its listener and message before showDialog is
                // called.
                ConfirmInfoDialog.setButtonListener(new ScapActivateFailureClickListener(this));
                ConfirmInfoDialog.setMessageAndButton(ResourceUtils.getString(StringRes.dialogTitle), "\u6570\u5B57\u8BC1\u4E66\u5B89\u88C5\u5931\u8D25");
                ConfirmInfoDialog.showDialog(fragment.getFragmentManager());
                return;
            }
        } else
        {
            ToastUtils.show(cashierbean.getResponseMsg());
            return;
        }
    }
}
