/*
 * Receives the server's current time and uses it to fill the date options of UploadImageFragment,
 * dismissing the loading overlay first whatever the outcome.
 */
package com.mivaro.mobile.paysdk.kernel.auth;

import com.mivaro.mobile.paysdk.kernel.util.KeyboardUtil;
import com.mivaro.mobile.paysdk.pay.common.net.ResultCallback;
import com.mivaro.mobile.paysdk.kernel.util.request.response.CashierBean;
import com.mivaro.mobile.paysdk.kernel.view.LoadingOverlay;

final class SysTimeCallback implements ResultCallback {
    final UploadImageFragment fragment;

    SysTimeCallback(UploadImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object body) {
        CashierBean bean = (CashierBean) body;
        LoadingOverlay.getInstance().dismiss();
        // If the sysCurrentTime field is missing, nothing is filled, and any exception while
        // reading or parsing is swallowed, leaving the options as they were.
        try {
            if (bean.getRawJson() != null && bean.getRawJson().has("sysCurrentTime")) {
                String currentTime = bean.getRawJson().getString("sysCurrentTime");
                UploadImageFragment.fillDateOptions(fragment, KeyboardUtil.parseTime(currentTime));
            }
        } catch (Exception e) {
        }
    }
}
