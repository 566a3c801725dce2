/*
 * Process-wide holder for a single Volley request queue that uses an SSL HTTP stack. Requests are
 * tagged on enqueue so callers can later cancel them by the same tag.
 */
package com.mivaro.mobile.transfersdk.pay.common.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;
import com.mivaro.mobile.paysdk.kernel.network.http.SslHttpStack;
import com.mivaro.mobile.transfersdk.pay.SdkContext;
import com.mivaro.mobile.transfersdk.pay.config.EnvironmentConfig;

public final class RequestManager
{
  private RequestQueue requestQueue;
  private static RequestManager instance;
  
  /**
   * Lazily creates the singleton under the class lock.
   */
  public static synchronized RequestManager getInstance()
  {
    if (instance == null)
    {
      instance = new RequestManager();
      // Volley debug logging follows the environment's debug flag, read once when the singleton is
      // created.
      VolleyLog.DEBUG = EnvironmentConfig.getInstance().isDebugMode();
    }
    return instance;
  }
  
  private <T> void addToQueue(Request<T> request, Object tag)
  {
    request.setTag(tag);
    request.getUrl();
    getRequestQueue().add(request);
  }
  
  public <T> void addRequest(Request<T> request)
  {
    // Volley's cancelAll compares tags by identity, so requests added here can be cancelled by
    // passing this same string literal.
    addToQueue(request, "VolleyRequestController");
  }
  
  public <T> void addRequest(Request<T> request, Object tag)
  {
    addToQueue(request, tag);
  }
  
  public void cancelRequests(Object tag)
  {
    // If the queue was never created there is nothing to cancel, and this call does not create
    // one.
    if (this.requestQueue != null) {
    	this.requestQueue.cancelAll(tag);
    }
  }
  
  public RequestQueue getRequestQueue()
  {
    if (this.requestQueue == null) {
    	// Created on first use from the application context, so SdkContext must already hold the
    	// application.
    	this.requestQueue = Volley.newRequestQueue(SdkContext.getApplication(), new SslHttpStack());
    }
    return this.requestQueue;
  }
}
