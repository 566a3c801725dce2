/*
 * Handles failed certificate requests. It first dismisses the full-screen loading tip. It then
 * only logs a NeedLogonError and shows any other error as a toast, with text from ErrorMessages.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mivaro.mobile.paysdk.pay.common.net.ErrorMessages;
import com.mivaro.mobile.paysdk.pay.common.net.NeedLogonError;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.log.EpaLog;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

/**
 * Request failure listener
 *
 */
final class CertErrorListener implements Response.ErrorListener {

    final CertificateRequest owner;

    CertErrorListener(CertificateRequest volleyRequest) {
        owner = volleyRequest;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        EpaLog.logInfo("mErrorListener");
        // 关闭loading
        FullScreenTip.getInstance().dismiss();
        // A NeedLogonError gets no toast here, so this listener shows the user no message for it.
        if (error instanceof NeedLogonError) {
            EpaLog.logInfoWithTag("SdkScapNetHelper", "NeedLogonError:" + error.getMessage());
        } else {
            ToastUtils.showToast(ErrorMessages.getErrorMessage(error));
        }
    }
}
