package com.mivaro.mobile.paysdk.kernel;

import android.app.Application;
import android.content.Context;

import com.mivaro.mobile.paysdk.kernel.location.model.LocationInfo;

import org.apache.http.client.CookieStore;

/**
 * Process-wide data the kernel needs from its host SDK: the Application, the shared cookie
 * store, the location and the data of the running session. PayContext feeds it.
 */
public final class AppContext {
    /** Version of the outer SDK, added to the request headers when not empty. */
    public static String exSdkVersion;
    /** Data of the running cashier session; cleared when the session ends. */
    public static Object sessionData;

    private static Application application;
    private static CookieStore cookieStore;
    private static LocationInfo locationInfo;

    private AppContext() {
    }

    public static Context getContext() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static CookieStore getCookieStore() {
        return cookieStore;
    }

    public static void setCookieStore(CookieStore store) {
        cookieStore = store;
    }

    /**
     * Null while no location is known; callers then send empty location fields.
     */
    public static LocationInfo getLocationInfo() {
        return locationInfo;
    }
}
