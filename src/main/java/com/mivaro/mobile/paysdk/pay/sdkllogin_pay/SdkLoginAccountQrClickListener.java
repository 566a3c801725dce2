/*
 * Handles the app-jump button. If the package named by the app_package_name string resource is
 * installed, it launches that app and aborts the pay session. Otherwise it opens a web page in the
 * browser through the account fragment.
 */
package com.mivaro.mobile.paysdk.pay.sdkllogin_pay;

import android.view.View;

import com.mivaro.mobile.paysdk.pay.CashierStep;
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.PayStringRes;
import com.mivaro.mobile.paysdk.pay.common.utils.PayCommonUtils;
import com.mivaro.mobile.paysdk.pay.common.utils.PayFlowHelper;
import com.mivaro.mobile.paysdk.pay.common.utils.ResourceHelper;

/**
 * 应用跳转按钮点击监听器：已安装则启动应用，否则打开网页
 */
 final class SdkLoginAccountQrClickListener implements View.OnClickListener {
    final SdkLoginAccountFragment fragment;
    SdkLoginAccountQrClickListener(SdkLoginAccountFragment sdkLoginAccountFragment) {
        fragment = sdkLoginAccountFragment;
    }

    @Override
    public final void onClick(View v) {
        // The package name is read from resources twice: once for this check and once to build the
        // launch intent.
        if (PayCommonUtils.isPackageInstalled(PayContext.getApplication(), ResourceHelper.getStringById(PayStringRes.app_package_name))) {
            fragment.startActivity(fragment.getActivity().getPackageManager().getLaunchIntentForPackage(ResourceHelper.getStringById(PayStringRes.app_package_name)));
            // The session is aborted only after the launch, and the return keeps the browser
            // fallback from also running.
            PayFlowHelper.abortPaySession(CashierStep.ABORT);
            return;
        }
        // This is reached only when the package is not installed, and in this case the pay session
        // stays open.
        SdkLoginAccountFragment.openBrowser(fragment, "http://fiapp.example/phonepad/qrCode/getQRCodeContent.do");
    }
}
