/*
 * Keeps the host Application and cookie store in static fields and forwards each to AppContext
 * when it is set, so both classes hold the same objects. Each getter returns null until its setter
 * has run.
 */
package com.mivaro.mobile.paysdk.pay;

import android.app.Application;

import com.mivaro.mobile.paysdk.kernel.AppContext;

import org.apache.http.client.CookieStore;

/** 
 * @Description:  存储AppContext信息中需要的全局信息
 */
public final class PayContext {
    private static Application application;
    private static CookieStore cookieStore;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        PayContext.application = application;
        AppContext.setApplication(application);// 框架数据传入
    }

    /**
     * CashierSession.isLogin reads this store, so login is reported only after a store holding
     * cookies is set here.
     */
    public static void setCookieStore(CookieStore cookieStoreS) {
        cookieStore = cookieStoreS;
        AppContext.setCookieStore(cookieStoreS);
    }

    public static CookieStore getCookieStore() {
        return cookieStore;
    }
}
