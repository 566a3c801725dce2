/*
 * Holds the one Volley RequestQueue that the SDK's network and image code share. getInstance
 * creates the controller on first use and sets Volley's debug logging from the environment at that
 * moment. The queue itself is built lazily on the first add or getRequestQueue call, using the
 * application context and an SslHttpStack, and requests are tagged when added so a group can be
 * cancelled by its tag.
 */
package com.mivaro.mobile.rechargepaysdk.pay.common.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.mivaro.mobile.paysdk.kernel.network.http.SslHttpStack;
import com.mivaro.mobile.rechargepaysdk.pay.PayContext;
import com.mivaro.mobile.rechargepaysdk.pay.context.Environment;

public final class RequestController {
    private static RequestController instance;
    private RequestQueue requestQueue;

    public static synchronized RequestController getInstance() {
        RequestController requestController;
        synchronized (RequestController.class) {
            if (instance == null) {
                instance = new RequestController();
                // Runs only when the instance is created, so later changes to the debug flag are
                // not picked up.
                VolleyLog.DEBUG = Environment.getInstance().isDebug();
            }
            requestController = instance;
        }
        return requestController;
    }

    private <T> void enqueueRequest(Request<T> request, Object tag) {
        request.setTag(tag);
        request.getUrl();
        getRequestQueue().add(request);
    }

    public final <T> void addRequest(Request<T> request) {
        // All untagged requests share this fixed string, so cancelRequests with it drops them
        // together.
        enqueueRequest(request, "VolleyRequestController");
    }

    public final <T> void addTaggedRequest(Request<T> request, Object tag) {
        enqueueRequest(request, tag);
    }

    public final void cancelRequests(Object tag) {
        // With no queue yet nothing can have been added, so there is nothing to cancel.
        if (this.requestQueue != null) {
            this.requestQueue.cancelAll(tag);
        }
    }

    public final RequestQueue getRequestQueue() {
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(PayContext.getApplication(), new SslHttpStack());
        }
        return this.requestQueue;
    }
}
