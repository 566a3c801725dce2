/*
 * Process-wide holder of one Volley request queue that runs over SslHttpStack. Requests are tagged
 * when they are submitted, so groups of them can be cancelled later.
 */
package com.mivaro.mobile.paysdk.kernel.network.http;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.mivaro.mobile.paysdk.kernel.AppContext;
import com.mivaro.mobile.paysdk.kernel.config.SdkState;

/**
 * 请求发送中心参数设置
 */
public final class RequestManager {
    private static RequestManager instance;
    private RequestQueue requestQueue;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
            // Volley debug logging follows the SDK initialization state at the moment the
            // singleton is first created.
            VolleyLog.DEBUG = SdkState.isSdkInitialized();
        }
        return instance;
    }

    private <T> void addToQueue(Request<T> request, Object tag) {
        request.setTag(tag);
        request.getUrl();
        getRequestQueue().add(request);
    }

    public final <T> void add(Request<T> request) {
        // All untagged submissions share this tag, so cancelAll with it cancels every one of them.
        addToQueue(request, "VolleyRequestController");
    }

    public final <T> void addWithTag(Request<T> request, Object tag) {
        addToQueue(request, tag);
    }

    public final void cancelAll(Object tag) {
        // Before any request has been queued there is no queue, so cancelling does nothing.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public final RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(AppContext.getContext(),
                    new SslHttpStack());
        }
        return requestQueue;
    }
}
