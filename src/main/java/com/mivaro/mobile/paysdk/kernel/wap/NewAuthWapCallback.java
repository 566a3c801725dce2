package com.mivaro.mobile.paysdk.kernel.wap;

import com.mivaro.mobile.epa.advancedauth.ui.RequestHost;
import com.mivaro.mobile.paysdk.kernel.KernelSession2;
import com.mivaro.mobile.paysdk.kernel.config.PageCode;
import com.mivaro.mobile.paysdk.kernel.config.SdkState;
import com.mivaro.mobile.paysdk.kernel.network.http.RequestManager;

final class NewAuthWapCallback implements RequestHost {


    final NewAuthWapActivity activity;

    NewAuthWapCallback (NewAuthWapActivity activity) {
        this.activity = activity;
    }

    @Override
    public com.android.volley.u getRequestQueue() {
        return RequestManager.getInstance().getRequestQueue();
    }

    @Override
    public void setErrorCode(int errorCode) {
        // errorCode is translated through the result mapping before choosing a page code
        switch (AuthResultSwitchMap.cases[errorCode - 1]) {
            case 1:
                KernelSession2.getInstance().setPageCode(PageCode.SUCCESS);
                break;
            case 2:
                KernelSession2.getInstance().setPageCode(PageCode.CANCEL);
                break;
            case 3:
                KernelSession2.getInstance().setPageCode(PageCode.CANCEL);
                break;
            case 4:
                KernelSession2.getInstance().setPageCode(PageCode.FAILURE);
                break;
            case 5:
                KernelSession2.getInstance().setPageCode(PageCode.NEED_LOGON);
                break;
            default:
                break;
        }

    }

    @Override
    public String getToken() {
        return SdkState.getEnvironment();
    }
}
