package com.mivaro.mobile.paysdk.pay.common.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.mivaro.mobile.paysdk.kernel.network.http.SslHttpStack;
import com.mivaro.mobile.paysdk.pay.PayContext;
import com.mivaro.mobile.paysdk.pay.config.CashierConfig;

/**
 * Request 控制类。
 */
public final class RequestManager {

    private static RequestManager instance;

    /**
     * Retrieves the singleton instance of {@link RequestManager}. If
     * <code>instance</code> is null, a new instance is created and the Volley
     * flag is set from the cashier config, if not, the existing instance is
     * returned.
     * 
     * @return the instance
     */
    public static synchronized RequestManager getInstance() {
        if (null == instance) {
            instance = new RequestManager();
            VolleyLog.DEBUG = CashierConfig.getInstance().isCacheEnabled();
        }
        return instance;
    }

    private RequestQueue requestQueue;

    /**
     * Adds a request with a tag to {@link #requestQueue}.
     * 
     * @param request
     *            the request
     * @param tag
     *            the request tag
     */
    private <T> void addRequest(final Request<T> request, final Object tag) {
        request.setTag(tag);
        request.getUrl();
        getRequestQueue().add(request);
    }

    /**
     * Add a request to queue.
     * 
     * @param request
     *            the {@link Request} request
     */
    public final <T> void addToQueue(final Request<T> request) {
        // Untagged requests share this fixed tag, so cancelling it cancels all of them together.
        addRequest(request, "VolleyRequestController");
    }

    /**
     * Adds a request with a tag to {@link #requestQueue}.
     * 
     * @param request
     *            the request
     * @param tag
     *            the request tag
     */
    public final <T> void addToQueueWithTag(final Request<T> request, final Object tag) {
        addRequest(request, tag);
    }

    /**
     * Cancels all pending requests by the specified TAG, it is important to
     * specify a TAG so that the pending/ongoing requests can be cancelled.
     * 
     * @param tag
     *            the request tag
     */
    public final void cancel(Object tag) {
        // Before the first request the queue does not exist yet, so there is nothing to cancel.
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    /**
     * Returns the request queue, creating it on first use.
     * 
     * @return the request queue
     */
    public final RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(
                    PayContext.getApplication(),
                    new SslHttpStack());
        }
        return requestQueue;

    }
}
