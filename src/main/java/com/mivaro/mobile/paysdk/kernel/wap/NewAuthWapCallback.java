/*
 * Receives the advanced auth module's outcome after NewAuthWapActivity.startAdvancedAuth and
 * forwards it to RealNameAuthSession as a PageCode. It also lends the module the SDK's shared
 * Volley request queue.
 */
package com.mivaro.mobile.paysdk.kernel.wap;

import com.mivaro.mobile.epa.advancedauth.ui.RequestHost;
import com.mivaro.mobile.paysdk.kernel.RealNameAuthSession;
import com.mivaro.mobile.paysdk.kernel.config.PageCode;
import com.mivaro.mobile.paysdk.kernel.config.SdkState;
import com.mivaro.mobile.paysdk.kernel.network.http.RequestManager;

final class NewAuthWapCallback implements RequestHost {


    final NewAuthWapActivity activity;

    NewAuthWapCallback (NewAuthWapActivity activity) {
        this.activity = activity;
    }

    @Override
    public com.android.volley.RequestQueue getRequestQueue() {
        return RequestManager.getInstance().getRequestQueue();
    }

    /**
     * errorCode is 1-based: errorCode 1 reads ordinalMap[0], while 0, negatives or values past the
     * table length throw ArrayIndexOutOfBoundsException. A mapped 1 reports SUCCESS, 2 and 3 both
     * report CANCEL, 4 reports FAILURE and 5 reports NEED_LOGON. Any other mapped value reports
     * nothing.
     */
    @Override
    public void setErrorCode(int errorCode) {
        // errorCode is translated through the result mapping before choosing a page code
        switch (NewAuthOrdinalMap.ordinalMap[errorCode - 1]) {
            case 1:
                RealNameAuthSession.getInstance().notifyResult(PageCode.SUCCESS);
                break;
            case 2:
                RealNameAuthSession.getInstance().notifyResult(PageCode.CANCEL);
                break;
            case 3:
                RealNameAuthSession.getInstance().notifyResult(PageCode.CANCEL);
                break;
            case 4:
                RealNameAuthSession.getInstance().notifyResult(PageCode.FAILURE);
                break;
            case 5:
                RealNameAuthSession.getInstance().notifyResult(PageCode.NEED_LOGON);
                break;
            default:
                break;
        }

    }

    /**
     * The token handed to the module is the value of SdkState.getEnvironment().
     */
    @Override
    public String getToken() {
        return SdkState.getEnvironment();
    }
}
