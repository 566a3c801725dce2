package com.mivaro.mobile.transfersdk.pay;

import android.app.Application;

import com.mivaro.mobile.paysdk.kernel.AppContext;

/**
 * 支付SDK上下文变量
 * 
 */
public final class SdkContext {

    /**
     * The host's Application, which the host hands in through setApplication before it starts the
     * cashier.
     */
    private static Application application = null;

    
    /**
     * @Title: getApplication
     * @Description: return the application instance.
     * @return :@return Application application
     */
    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        SdkContext.application = application;
        // the kernel's pages and requests read the same Application
        AppContext.setApplication(application);
    }

    

}
