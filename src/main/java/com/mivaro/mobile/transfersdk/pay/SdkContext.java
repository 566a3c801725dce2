package com.mivaro.mobile.transfersdk.pay;

import android.app.Application;

/**
 * 支付SDK上下文变量
 * 
 */
public final class SdkContext {

    /**
     * Never assigned in this class, so getApplication returns null unless something else writes
     * the field.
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

    

}
