/*
 * Handles the SCAP activation response, whose type matches the request that ScapApplyCallback
 * sends. On code "0000" it imports the returned signing certificate PEM through CertManager. If
 * the import succeeds, it shows the loading tip and sends the signed payment request with the
 * fragment's smsCallback. If the import fails, it shows a confirm dialog whose button aborts with
 * RETRY. A null response shows a network-error toast, and any other code shows the server message
 * as a toast.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import com.mivaro.mobile.paysdk.kernel.security.cert.CertManager;
import com.mivaro.mobile.paysdk.kernel.view.ConfirmInfoDialog;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.pay.PaymentResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.scap.ScapActivateResponse;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

/**
 * Scap激活响应回调
 * <p>
 * 激活成功后安装数字证书，安装成功后发起支付请求
 */
final class ScapActivateCallback implements ResultCallback {

    final ScapSmsFragment fragment;

    ScapActivateCallback(ScapSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object raw) {
        PayResponse response = (PayResponse) raw;
        // The loading tip is dismissed before the availability check, so it is removed even when
        // the result is then dropped.
        FullScreenTip.getInstance().dismiss();
        if (ActivityUtils.isActivityUnavailable(fragment.getActivity(), fragment)) {
            return;
        }

        if (response == null) {
            // 网络异常
            ToastUtils.showToast(ResourceHelper.getStringById(PayStringRes.NETWORK_ERROR));
        } else {
            // The data is cast before the code check but is only read on the success path.
            ScapActivateResponse activateBean = (ScapActivateResponse) response.getData();
            if ("0000".equals(response.getResponseCode())) {
                // 安装数字证书
                boolean installResult = CertManager.importCertificate(fragment.getActivity(),
                        activateBean.getSignCertPem());
                if (installResult) {
                    // 证书安装成功，发起支付请求
                    FullScreenTip.getInstance().showWithMessage(fragment.getActivity(),
                            ResourceHelper.getStringById(PayStringRes.LOADING_MESSAGE));
                    // The request body comes from ScapSmsFragment.buildSignedArguments, called
                    // only after the certificate import returned true, with request code 1014 and
                    // PaymentResponse as the expected type.
                    fragment.payService.sendRequest(ScapSmsFragment.buildSignedArguments(fragment), 1014,
                            fragment.smsCallback, PaymentResponse.class);
                } else {
                    ConfirmInfoDialog.setButtonListener(new ScapActivateConfirmClick(this));
                    // The confirm label and a fixed failure message are set on the shared dialog,
                    // after its button listener and before it is shown.
                    ConfirmInfoDialog.setMessageAndButton(ResourceHelper.getStringById(PayStringRes.CONFIRM_TEXT),
                            "数字证书安装失败");
                    ConfirmInfoDialog.showDialog(fragment.getFragmentManager());
                }
            } else {
                // 失败时提示错误信息
                ToastUtils.showToast(response.getResponseMsg());
            }
        }
    }

}
