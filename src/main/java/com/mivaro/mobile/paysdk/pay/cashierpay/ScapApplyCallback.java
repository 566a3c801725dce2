/*
 * Handles the SCAP certificate application response. On code "0000" it shows the loading tip again
 * and saves the returned serial number and certificate request id on the fragment. It then sends
 * request 1013, built by buildPkcs10Bundle, which expects a ScapActivateResponse and answers to
 * the fragment's checkCallback. A null response shows a network-error toast, and other codes show
 * the server message as a toast.
 */
package com.mivaro.mobile.paysdk.pay.cashierpay;

import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.scap.ScapActivateResponse;
import com.mivaro.mobile.paysdk.pay.cashierpay.model.scap.ScapApplyResponse;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.pay.common.net.response.PayResponse;
import com.mivaro.mobile.paysdk.pay.common.utils.ActivityUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ToastUtils;
import com.mivaro.mobile.paysdk.pay.common.view.FullScreenTip;

/**
 * Scap数字证书申请响应回调
 * <p>
 * 申请通过后保存证书信息并发起激活请求
 */
final class ScapApplyCallback implements ResultCallback {

    final ScapSmsFragment fragment;

    ScapApplyCallback(ScapSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Object raw) {
        PayResponse response = (PayResponse) raw;
        // The tip is dismissed first and shown again only when the activation request goes out, so
        // it is visible while that request runs.
        FullScreenTip.getInstance().dismiss();
        if (ActivityUtils.isActivityUnavailable(fragment.getActivity(), fragment)) {
            return;
        }

        if (response == null) {
            // 网络异常
            ToastUtils.showToast(ResourceHelper.getStringById(PayStringRes.NETWORK_ERROR));
        } else {
            ScapApplyResponse applyBean = (ScapApplyResponse) response.getData();
            if ("0000".equals(response.getResponseCode())) {
                // 申请通过，保存证书信息并发起激活请求
                FullScreenTip.getInstance().showWithMessage(fragment.getActivity(),
                        ResourceHelper.getStringById(PayStringRes.LOADING_MESSAGE));
                // The sn and cerReqId values are stored on the fragment before the next request is
                // sent, so later steps that read them see this application's values.
                fragment.serialNumber = applyBean.getSn();
                fragment.cerReqId = applyBean.getCerReqId();
                fragment.payService.sendRequest(ScapSmsFragment.buildPkcs10Bundle(fragment, applyBean), 1013,
                        fragment.checkCallback, ScapActivateResponse.class);
            } else {
                // 失败时提示错误信息
                ToastUtils.showToast(response.getResponseMsg());
            }
        }
    }

}
